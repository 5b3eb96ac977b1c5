package com.quavoria.module.home.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class HomeExpandEvent {
    /**
     * true: the home header should expand
     */
    private boolean expand;
}
