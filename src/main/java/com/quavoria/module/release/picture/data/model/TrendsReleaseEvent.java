package com.quavoria.module.release.picture.data.model;

/**
 * Description: 发布成功，通知更新
 */
public class TrendsReleaseEvent {
}
