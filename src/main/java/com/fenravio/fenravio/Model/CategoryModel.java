/*
 * Holds one category as JobCategoryActivity parses it: the "id" and "title" strings and the
 * integer "items" count, set once by the constructor and only read back.
 */
package com.fenravio.fenravio.Model;

/**
 * One job category: its id, its name and its number of jobs.
 */
public class CategoryModel {
    private String id;
    private String categoryName;
    private int items;

    public CategoryModel(String id, String categoryName, int items) {
        this.id = id;
        this.categoryName = categoryName;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getItems() {
        return items;
    }
}
