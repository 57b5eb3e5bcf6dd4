/*
 * A serializable holder of six public string fields that name a link, its class, its type and its
 * image. It has no behavior of its own.
 */
package com.jalvaza.web.model.response;

import java.io.Serializable;

/**
 * Fields shared by navigation links and sub-classes. They start empty, not null, because callers
 * compare and store them without checks.
 */
public class DefaultUrlNavigate implements Serializable {
	public String className = "";
	public String classId = "";
	public String name = "";
	public String url = "";
	public String img = "";
	public String type = "";
}
