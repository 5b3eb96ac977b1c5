package com.fenlaro.library.mvp;

import lombok.Data;

/**
 * Envelope of every backend answer: {success, code, errMsg:{global}, result, page:{...}}.
 */
@Data
public class Response<T> {

    private boolean success;
    /**
     * Exception / WeiguanException / WeiguanValidationException ...
     */
    private String code = "";
    private ErrMsg errMsg;
    private T result;
    /**
     * 分页结果, result holds the list
     */
    private Page<T> page;

    public void setErrMsg(String global) {
        this.errMsg = new ErrMsg(global);
    }

    @Data
    public static class ErrMsg {
        private String global;

        public ErrMsg() {
        }

        public ErrMsg(String global) {
            this.global = global;
        }
    }

    @Data
    public static class Page<T> {
        private int pageNo;
        private int pageSize;
        private int totalCount;
        /**
         * 时间游标, sent back as "time" with the next page
         */
        private String ext;
        private T result;
    }
}
