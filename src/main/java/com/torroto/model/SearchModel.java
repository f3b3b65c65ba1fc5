package com.torroto.model;

public class SearchModel extends ListModel
{
}
