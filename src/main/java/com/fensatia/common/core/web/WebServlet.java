/*
 * Empty class with no members; it declares nothing beyond its name.
 */
package com.fensatia.common.core.web;

public class WebServlet {}
