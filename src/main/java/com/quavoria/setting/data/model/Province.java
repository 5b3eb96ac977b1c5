/*
 * Serializable province entry from the bundled city list; toString returns the name for display.
 */
package com.quavoria.setting.data.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class Province implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;


    /**
     * shown by the city picker
     */
    @Override
    public String toString() {
        return name;
    }
}
