/*
 * Row of text and flags. Title, body and footer only grow by appending, and callers set the four
 * flags; ReadStateManager matches the footer against record URLs. The builders are created in the
 * constructor, so each getter returns an empty string, never null, before any append.
 */
package com.evtanix.openclass.core;

public class ReadStateItem {

	private StringBuilder titleBuilder=null;
	protected StringBuilder bodyBuilder=null;
	protected StringBuilder footerBuilder=null;
	protected boolean checked=false;
	protected boolean visible=false;
	protected boolean selected=false;
	protected boolean enabled=false;

	public ReadStateItem() {
		titleBuilder=new StringBuilder();
		bodyBuilder=new StringBuilder();
		footerBuilder=new StringBuilder();
	}

	public final String getTitle()
	{
		return titleBuilder.toString();
	}

	public final void appendTitle(String content)
	{
		titleBuilder.append(content);
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getBody(){
		return bodyBuilder.toString();
	}

	public final void appendBody(String content){
		bodyBuilder.append(content);
	}

	public final void setSelected(boolean selected){
		this.selected=selected;
	}

	public final String getFooter(){
		return footerBuilder.toString();
	}

	public final void appendFooter(String content){
		footerBuilder.append(content);
	}

	public final void setEnabled(boolean enabled){
		this.enabled=enabled;
	}

	public final boolean isChecked(){
		return checked;
	}

	/**
	 * Nothing resets checked; once marked, it stays true for the life of the object.
	 */
	public final void markChecked(){
		this.checked=true;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isSelected(){
		return this.selected;
	}

	public final boolean isEnabled(){
		return this.enabled;
	}
}
