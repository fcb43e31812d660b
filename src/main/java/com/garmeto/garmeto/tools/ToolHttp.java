/*
 * Empty class with no fields or methods.
 */
package com.garmeto.garmeto.tools;

public class ToolHttp {
}
