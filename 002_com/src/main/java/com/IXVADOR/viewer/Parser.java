/*
 * Declares the reading side of a vlx import as a set of cursors, each a hasMore test and a
 * moveToNext step followed by getCurrent readers for the record it points at. Cursors cover end
 * types and link types, links, ends, property types with their attributes, properties of one item,
 * forms with their formatters, and services. Property type parsing and property parsing are each
 * begun by an init call naming a type or an item id. Values come back as plain Java types, AWT
 * colours, nanoxml elements or vlx model types, and most readers may throw ImportException.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.vlx.CustomTypes;
import com.IXVADOR.viewer.vlx.ImageDefinition;
import com.IXVADOR.viewer.vlx.MergeBehaviour;

import java.awt.Color;

import nanoxml.XMLElement;

/**
 * An interface for vlx files parsers.
 *
 */
interface Parser {

  /**
   * Declared before every reader; its boolean result and ImportException are the only outcomes the
   * interface gives for setup.
   */
  public boolean init() throws ImportException;

  /**
   * Global settings and chart-command readers take no arguments and, unlike most readers here,
   * declare no ImportException.
   */
  public double getTargetSeparation();
  public double getZoomLevel();
  public String getSortKey1Name();
  public boolean getSortKey1OnLink();
  public String getSortKey2Name();
  public boolean getSortKey2OnLink();
  public boolean getCmdCenter();
  public boolean getCmdReorganize();
  public boolean getCmdZoomToFit();
  public int getCmdZoomToPercent();
  public String getCmdUndelete();
  public String getCmdErrorMsg();
  
  /**
   * End types and link types each have their own hasMore and moveToNext pair but share the
   * getCurrentType readers below, which take no argument naming the kind.
   */
  public boolean hasMoreEndTypes();
  public boolean hasMoreLinkTypes();
  public void moveToNextEndType() throws ImportException;
  public void moveToNextLinkType() throws ImportException;
  public String getCurrentTypeGuid() throws ImportException;
  public String getCurrentTypeName() throws ImportException;
  public String getCurrentTypeDisplayName() throws ImportException;

  public String getCurrentTypeImagePath() throws ImportException;
  public int getCurrentTypeImageWidth() throws ImportException;
  public int getCurrentTypeImageHeight() throws ImportException;
  public Color getCurrentTypeColor () throws ImportException;
  public XMLElement getCurrentTypeXML() throws ImportException;
  public String getCurrentTypeDateProperty() throws ImportException;
  public boolean getCurrentTypeIsControlling() throws ImportException;
  public CustomTypes.Representation getCurrentEndTypeRepresentation() throws ImportException;
  /**
   * Item readers have no cursor of their own and are declared beside the type readers.
   */
  public String getCurrentItemId() throws ImportException;
  public String getCurrentItemTypeName() throws ImportException;
  public boolean getCurrentItemSelected() throws ImportException;
  public boolean getCurrentItemShown() throws ImportException;
  public XMLElement getCurrentItemXML() throws ImportException;
  public String getCurrentItemTimeZone() throws ImportException;
  
  /**
   * Stepping through links declares no ImportException; only reading a link's fields may throw
   * one.
   */
  public boolean hasMoreLinks();
  public void moveToNextLink();
  public String getCurrentLinkEnd1Id() throws ImportException;
  public String getCurrentLinkEnd2Id() throws ImportException;
  public int getCurrentLinkLineThickness() throws ImportException;
  public CustomTypes.Direction getCurrentLinkLineDirection() throws ImportException;
  public CustomTypes.LineStyle getCurrentLinkLineStyle() throws ImportException;
  public int getCurrentLinkX() throws ImportException;
  
  /**
   * Unlike the other hasMore tests, the end test may throw ImportException.
   */
  public boolean hasMoreEnds() throws ImportException;
  public void moveToNextEnd() throws ImportException;
  public int getCurrentEndXPos() throws ImportException;
  public int getCurrentEndYPos() throws ImportException;
  public boolean getCurrentEndFixed() throws ImportException;
  public CustomTypes.Representation getCurrentEndRepresentation() throws ImportException;

  /**
   * Property type parsing is begun with a type string and declares no exception; the cursor and
   * readers that follow work on that type's property types.
   */
  public void initPropertyTypeParsing(String type);
  public boolean hasMorePropTypes();
  public void moveToNextPropType();
  public String getCurrentPropTypeGUID() throws ImportException;
  public String getCurrentPropTypeFormGUID() throws ImportException;
  public String getCurrentPropLocalName() throws ImportException;
  public String getCurrentPropDisplayName() throws ImportException;
  public boolean getCurrentPropIsMandatory() throws ImportException;
  public boolean getCurrentPropIsLabel() throws ImportException;
  public boolean getCurrentPropIsTooltip() throws ImportException;
  public boolean getCurrentPropIsHidden() throws ImportException;
  public boolean getCurrentPropIgnoreAttribute() throws ImportException;

  public String getCurrentPropTypePrefix() throws ImportException;
  public String getCurrentPropTypeSuffix() throws ImportException;
  public boolean getCurrentPropShowVal() throws ImportException;
  public boolean getCurrentPropShowOnChart() throws ImportException;
  public String getCurrentPropShowIfVal() throws ImportException;
  public boolean getCurrentPropIsShowIfValSet() throws ImportException;
  public boolean getCurrentPropIsGlyph() throws ImportException;
  public String getCurrentPropImagePath() throws ImportException;
  public int getCurrentPropImageWidth() throws ImportException;
  public int getCurrentPropImageHeight() throws ImportException;
  public CustomTypes.ImagePosition getCurrentPropImagePosition() throws ImportException;
  public boolean getCurrentPropShowImage() throws ImportException;
  public boolean getCurrentPropValAsURI() throws ImportException;
  public String getCurrentPropValAsURIPrefix() throws ImportException;
  public String getCurrentPropValAsURISuffix() throws ImportException;

  /**
   * A nested cursor over the attributes of the current property type, begun by
   * initCurrentPropAttributes.
   */
  public void initCurrentPropAttributes();
  public boolean hasMorePropTypeAttributes();
  public void moveToNextPropTypeAttribute();

  public XMLElement getDocumentXML();

  public XMLElement getSchemaXML();

  /**
   * Property parsing is begun per item by initPropertyParsing with an item id, which may throw
   * ImportException, while the test and step calls do not.
   */
  public boolean hasMoreProps();
  public void moveToNextProperty();
  public void initPropertyParsing(String itemId) throws ImportException;
  public String getCurrentPropertyName() throws ImportException;
  public String getCurrentPropertyValue() throws ImportException;
  public int getCurrentPropertyGrade() throws ImportException;
  public boolean getCurrentTypeShowArrows() throws ImportException;  
  public MergeBehaviour getCurrentPropMergeBehaviour() throws ImportException;
  
  /**
   * Report which of the four top-level sections the input holds; none declares an exception.
   */
  public boolean containsGlobalSettings();
  public boolean containsChartCommands();
  public boolean containsSchema();
  public boolean containsDataset();
  
  /**
   * Forms have their own cursor; the formatter cursor below reads strings for the current form.
   */
  public boolean hasMoreForms();
  public void moveToNextForm() throws ImportException;
  public String getCurrentFormGuid() throws ImportException;
  public String getCurrentBaseName() throws ImportException;
  public XMLElement getCurrentFormXML();

  public boolean hasMoreFormattersForForm();
  public void moveToNextFormatter();
  public String getCurrentFormatter();

  public ImageDefinition getCurrentItemCustomImage() throws ImportException;

  /**
   * Services are read as raw nanoxml elements, with stepping that may throw ImportException.
   */
  public boolean hasMoreServices();
  public void moveToNextService() throws ImportException;
  public XMLElement getCurrentServiceXML() throws ImportException;
  
}
