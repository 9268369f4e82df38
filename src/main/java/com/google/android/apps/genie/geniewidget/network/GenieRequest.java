/*
 * Mutable description of a feed request: location, news and custom topics, a list of integer type
 * filters and an optional fake location, along with a session cookie and category restriction.
 * MASFConnection encodes it through the proto codec twice, once as sent and once from a copy with
 * the location cleared to form the cache key.
 */
package com.google.android.apps.genie.geniewidget.network;

import com.google.android.apps.genie.geniewidget.model.GenieLocation;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;

import java.util.ArrayList;
import java.util.List;

public class GenieRequest {

	private String sessionCookie;
	private GenieLocation location = null;
	private String categoryRestrict;
	private List<NewsTopic> newsTopics;
	private List<NewsTopic> customTopics;
	/**
	 * Starts as an empty list rather than null, so addTypeFilter works on a fresh request; the
	 * same id may be added more than once.
	 */
	private ArrayList<Integer> typeFilter = new ArrayList<Integer>();
	private String fakeLocation;

	/** make a new request, no cookie, no nothing */
	public GenieRequest() {
	}
	
	/** copy a request */
	public GenieRequest(GenieRequest req){
		// Shallow copy: the topic lists and the typeFilter list are shared with the source, so
		// adding or removing a type filter on the copy also changes the original; only reassigning
		// a field such as location stays local to the copy.
		location = req.location;
		categoryRestrict = req.categoryRestrict;
		sessionCookie = req.sessionCookie;
		fakeLocation = req.fakeLocation;
		newsTopics = req.newsTopics;
		customTopics = req.customTopics;
		typeFilter = req.typeFilter;
	}

	public GenieLocation getLocation() {
		return location;
	}
	public void setLocation(GenieLocation ll) {
		this.location = ll;
	}

	public String getCategoryRestrict() {
		return categoryRestrict;
	}

	public void setNewsTopics(List<NewsTopic> topics){
		newsTopics = topics;
	}

	public void setCustomTopics(List<NewsTopic> topics){
		customTopics = topics;
	}

	public List<NewsTopic> getNewsTopics(){
		return newsTopics;
	}

	public List<NewsTopic> getCustomTopics(){
		return customTopics;
	}

	public void addTypeFilter(int configId) {
		typeFilter.add(configId);
	}

	/** removes only one instance of the type from the type filter */
	public void removeTypeFilter(int configId) {
		// Boxing selects List.remove(Object) instead of remove(int index): with filter [5, 0],
		// removeTypeFilter(0) drops the value 0 and leaves [5], whereas the int overload would
		// remove the 5 at index 0.
		typeFilter.remove(new Integer(configId));
	}

	public ArrayList<Integer> getTypeFilter() {
		return typeFilter;
	}

	public String getSessionCookie() {
		return sessionCookie;
	}

	public String getFakeLocation(){
		return fakeLocation;
	}

	public void setFakeLocation(String fakeLocation){
		this.fakeLocation = fakeLocation;
	}

	@Override
	public String toString() {
		return "GenieRequest " 
		+ ( location != null ? location.getLat() + "," + location.getLng() : "[no location]" )
		+ (fakeLocation != null ? "fakeLocation: "+fakeLocation : "[no fake location]")
		+ ( categoryRestrict != null ? " catId:" + categoryRestrict : "" ) 
		+ ( sessionCookie != null ? " (authenticated)" : "" )
		+ ( typeFilter != null ? " type: "+typeFilter : "" );
	}

}
