package com.quavoria.module.release.newTalent.data.model;

import lombok.Data;

/**
 * 才艺成单
 */
@Data
public class NewTalentResponse {
    /**
     * Primitive int fields default to 0 when unset, so 0 cannot be told apart from a missing
     * value.
     */
    private int id;//成单id
    private int userId;//用户id
    private String name;//标题
    private int categoryId;//分类id
    private String categoryName;//分类名称
    private String details;//详情
    private String advantage;//说明
    private String experience;//资历
    private int price;//价格
    private int unit;//单位
    private int isOldCategory;//是否旧类型
    private int isOnline;//上线状态
    private String userUnit;//机构
    private String province;//省
    private String city;//市
    private String worksCover;//作品封面
    private String state;//状态
    private String nickname;//用户昵称
    private String headImgUrl;//用户头像
    /**
     * Typed Object, so the runtime type is whatever gets stored; check it before casting.
     */
    private Object createTime;//发布时间
    private String picture;//作品图片
    private int pictureNum;//作品图片数量
    private int detailsType;//详情类型
    private int follow;//关注状态
    private int cityId;//城市id
    private int worksCoverId;//封面id
    private Object authenticationName;//认证信息
}
