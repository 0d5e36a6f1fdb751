/*
 * Carries a request's parsed data and paging numbers from the parser to the callback; several
 * getters are aliases, so the same field can be read under different names.
 */
package com.ixdera.parser.base;

import java.util.List;

/**
 * What a request hands its callback: the parsed data (a model or a list) and, for paged lists,
 * the page numbers.
 */
public class ApiResponse {

    private Object data;
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int totalPages;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Writes the same data field as setData; there is no separate slot for lists.
     */
    public void setList(List list) {
        this.data = list;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * Alias of getPageNo; in the same way, getPageCount and getTotalPage both return totalPages.
     */
    public int getCurrentPage() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageCount() {
        return totalPages;
    }

    public int getTotalPage() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
