/*
 * Request body holding only the user id; Lombok adds accessors and a one-argument constructor.
 */
package com.quavoria.module.me.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class UserIdRequest {
    private String userId;
}
