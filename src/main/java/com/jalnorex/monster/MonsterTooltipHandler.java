/*
 * Declares an empty class with no fields or methods.
 */
package com.jalnorex.monster;

public class MonsterTooltipHandler {
}
