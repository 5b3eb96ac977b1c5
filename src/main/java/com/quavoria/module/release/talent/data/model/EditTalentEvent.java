package com.quavoria.module.release.talent.data.model;

/**
 * Description: 才艺已修改, 通知刷新
 */
public class EditTalentEvent {
}
