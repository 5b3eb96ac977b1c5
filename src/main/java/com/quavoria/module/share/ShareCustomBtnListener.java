package com.quavoria.module.share;

/**
 * 分享面板自定义按钮 (编辑, 上传, 删除, 举报)
 */
public interface ShareCustomBtnListener {
    /**
     * @param customBtnTextIdString the id string the button was added with, e.g. "edit"
     */
    void onShareCustomBtnClicked(String customBtnTextIdString);
}
