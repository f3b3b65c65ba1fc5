package com.torroto.model;

import java.io.Serializable;

public class EntityGroupModel implements Serializable
{
}
