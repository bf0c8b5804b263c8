/*
 * Search-history row that has a database id but is compared by name alone, so two entries with the
 * same text and different ids count as equal in sets and lists.
 */
package com.pd.mainweiyue.page.greendao.bean;

/**
 * 搜索历史, 按插入顺序存放; 同名视为同一条.
 */
public class RecentSearchHistory {

    private Long id;
    private String name;

    public RecentSearchHistory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public RecentSearchHistory() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        // A null name is equal to nothing, not even to this same object.
        return o instanceof RecentSearchHistory && name != null && name.equals(((RecentSearchHistory) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
