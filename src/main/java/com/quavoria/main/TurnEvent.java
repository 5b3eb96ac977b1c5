/*
 * Event carrying the id of the bottom tab button to select.
 */
package com.quavoria.main;

import lombok.Data;

@Data
public class TurnEvent {

  /**
   * 要选中的底部按钮 id
   */
  private int target;

  public TurnEvent(int target) {
    this.target = target;
  }
}
