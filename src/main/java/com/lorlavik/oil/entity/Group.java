/*
 * An untyped ArrayList subtype that adds no members of its own.
 */
package com.lorlavik.oil.entity;

import java.util.ArrayList;

public class Group extends ArrayList {
}
