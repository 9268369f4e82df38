/*
 * Maps each supported operation to its wire name, which toString returns and ApiClient.buildUrl
 * appends to the API URL as the request path segment.
 */
package com.google.android.apps.genie.geniewidget.sync;

/**
 * Supported operations.
 */
public enum ApiOperation {
    FETCH_NEWS_APP("fetchNewsApp"),
    FETCH_NEWS_EDITIONS("fetchNewsEditions"),
    FETCH_PLACE_SUGGESTIONS("fetchPlaceSuggestions"),
    FETCH_SECTIONED_STORIES("fetchSectionedStories"),
    FETCH_TOPIC_SUGGESTIONS("fetchTopicSuggestions"),
    MODIFY_PERSONALIZATION_PROFILE("modifyPersonalizationProfile"),
    MODIFY_USER_NOTIFICATION_INFO("modifyUserNotificationInfo"),
    UPDATE_ENTITY_OF_INTEREST("updateEntityOfInterest"),
    DELETE_ENTITY_OF_INTEREST("deleteEntityOfInterest"),
    LIST_ENTITY_OF_INTEREST("listEntityOfInterest");

    /**
     * Exact path segment sent to the server, for example "listEntityOfInterest".
     */
    private final String operation;

    ApiOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return operation;
    }
}
