package com.fensatia.common.core.web.ui.grid;

/**
 * dhtmlxgrid build类
 *
 */
public class SimpleGrid extends Grid{

}
