/*
 * Holds one category's id and display name, both fixed at construction; FontLoader.parseCategories
 * builds these from the backend reply.
 */
package com.bravanor.alborzdokhan;

public class Category {
    private final String id;
    private final String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
