/*
 * Named attribute with a description and an untyped Object value, read by get and replaced by set.
 */
package edu.ucla.loni.ccb.shape.attribute;

public interface IAttribute {
  public String getId();
  
  public void setId(String n);
  
  public String getDescription();
  
  public void setDescription(String desc);
  
  public Object get();
  
  public void set(Object o);

}
