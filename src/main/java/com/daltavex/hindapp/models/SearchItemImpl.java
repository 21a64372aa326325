/*
 * Adds nothing to PagedCardResponse; it reuses all inherited fields and methods under its own
 * type.
 */
package com.daltavex.hindapp.models;

import com.daltavex.hindapp.data.users.PagedCardResponse;

public class SearchItemImpl extends PagedCardResponse {
}
