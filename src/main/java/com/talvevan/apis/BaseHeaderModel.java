package com.talvevan.apis;

/**
 * A list reply together with what its headers say: data is the body, totalItems the number of
 * items the server holds in all (the "Total" header), so a screen can tell how many are left to
 * load.
 */
public class BaseHeaderModel<T> {

    public T data;

    public int totalItems;

    public BaseHeaderModel() {

    }

    public BaseHeaderModel(T data, int totalItems) {
        this.data = data;
        this.totalItems = totalItems;
    }
}
