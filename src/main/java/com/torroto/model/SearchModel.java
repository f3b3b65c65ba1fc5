package com.torroto.model;

/**
 * A list result together with the term it was found for.
 */
public class SearchModel extends ListModel
{
    private String searchTerm;

    public String getSearchTerm()
    {
        return this.searchTerm;
    }

    public void setSearchTerm(String searchTerm)
    {
        this.searchTerm = searchTerm;
    }
}
