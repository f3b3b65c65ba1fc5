package com.torroto.model;

import java.io.Serializable;

public class WishListItemModel implements Serializable
{
}
