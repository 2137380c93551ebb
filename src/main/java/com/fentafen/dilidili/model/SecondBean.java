/*
 * Serializable record of a name, link, picture and two status strings.
 */
package com.fentafen.dilidili.model;

import java.io.Serializable;

public class SecondBean implements Serializable{
	public String name;
	public String link;
	public String pic;
	public String status;
	public String status2;
}
