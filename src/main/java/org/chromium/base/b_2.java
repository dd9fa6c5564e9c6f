package org.chromium.base;

/** A marker interface of the network library's base package that MultiTypeHolder implements. */
public interface b_2 {
}
