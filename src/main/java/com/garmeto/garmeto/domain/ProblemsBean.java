package com.garmeto.garmeto.domain;

/**
 * A common-problem entry.
 */
public class ProblemsBean {
}
