package com.aldemex.fxj.bean;

/**
 * One choice of a project filter (district, sort, type, feature): a name and its id. Two items
 * are equal when both name and id are equal.
 */
public class ItemBean {

    private String name;
    private String id;

    public ItemBean(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes equals and hashCode; an item renamed while in a hash set or map is no longer found
     * there.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass, not instanceof: a subclass instance is never equal to an ItemBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ItemBean itemBean = (ItemBean) o;
        return (name != null ? name.equals(itemBean.name) : itemBean.name == null)
                && (id != null ? id.equals(itemBean.id) : itemBean.id == null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Matches equals, with null parts counted as 0: both null gives 31*0+0 = 0.
        result = 31 * result + (id != null ? id.hashCode() : 0);
        return result;
    }
}
