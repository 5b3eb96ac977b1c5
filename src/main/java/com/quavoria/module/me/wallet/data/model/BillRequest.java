/*
 * Page number, page size and user for one bill page, all sent as strings.
 */
package com.quavoria.module.me.wallet.data.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 账单, paged
 */
@Data
@AllArgsConstructor
public class BillRequest {
    private String pageNo;
    private String pageSize;
    private String userId;
}
