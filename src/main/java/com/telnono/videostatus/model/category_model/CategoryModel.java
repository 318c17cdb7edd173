/*
 * Read-only holder of the parsed category list: with no setters, the fields are filled only when
 * the response is parsed, and data may be null.
 */
package com.telnono.videostatus.model.category_model;

import java.util.List;

/**
 * The categories of one content type, as api/get...Categories answers.
 */
public class CategoryModel {
    private List<Category> data;

    public List<Category> getData() {
        return data;
    }

    public static class Category {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
