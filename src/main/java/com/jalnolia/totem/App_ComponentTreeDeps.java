/*
 * Final class with no members, state or behavior.
 */
package com.jalnolia.totem;

public final class App_ComponentTreeDeps {
}
