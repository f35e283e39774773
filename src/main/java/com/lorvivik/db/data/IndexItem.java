/*
 * Holds an address with a relevance score that is used for sorting. setRelavance sums the
 * space-separated integers of a string, and compareTo orders items by that score in ascending
 * order. An item whose score was never set keeps Integer.MAX_VALUE, so it sorts after all scored
 * items.
 */
package com.lorvivik.db.data;

public class IndexItem implements Comparable<IndexItem>
{
    private Integer relavance = Integer.MAX_VALUE;
    private String address;

    public Integer getRelavance()
    {
        return relavance;
    }

    /**
     * For example, "3 10 2" gives 15. Any token that is not an integer, including an empty one
     * from doubled spaces, makes parseInt throw.
     */
    public void setRelavance(String score) {
        String[] ns = score.split(" ");
        Integer sum = 0;
        for (String n : ns) {
            sum += Integer.parseInt(n);
        }
        this.relavance = sum;
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    @Override
    public int compareTo(IndexItem another) {
        return relavance.compareTo(another.getRelavance());
    }
    @Override
    public String toString() {
        return getAddress();
    }
}
