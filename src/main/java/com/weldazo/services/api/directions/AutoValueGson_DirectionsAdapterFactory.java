/*
 * Maps each directions and distance model class to the Gson type adapter that the model itself
 * supplies. Gson asks its registered factories in turn for an adapter for every type it meets
 * while reading or writing. The create method answers by testing the requested raw type against
 * the model classes one at a time. It then delegates to that model's static typeAdapter, passing
 * along the same Gson so nested fields are resolved through it as well.
 */
package com.weldazo.services.api.directions;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.weldazo.services.api.directions.models.BannerComponents;
import com.weldazo.services.api.directions.models.BannerInstructions;
import com.weldazo.services.api.directions.models.BannerText;
import com.weldazo.services.api.directions.models.DirectionsError;
import com.weldazo.services.api.directions.models.DirectionsResponse;
import com.weldazo.services.api.directions.models.DirectionsRoute;
import com.weldazo.services.api.directions.models.DirectionsWaypoint;
import com.weldazo.services.api.directions.models.IntersectionLanes;
import com.weldazo.services.api.directions.models.LegAnnotation;
import com.weldazo.services.api.directions.models.LegStep;
import com.weldazo.services.api.directions.models.MaxSpeed;
import com.weldazo.services.api.directions.models.RouteLeg;
import com.weldazo.services.api.directions.models.RouteOptions;
import com.weldazo.services.api.directions.models.StepIntersection;
import com.weldazo.services.api.directions.models.StepManeuver;
import com.weldazo.services.api.directions.models.VoiceInstructions;
import com.weldazo.services.api.distance.models.DistanceResponse;
import com.weldazo.services.api.distance.models.DistanceResults;

public final class AutoValueGson_DirectionsAdapterFactory extends DirectionsAdapterFactory {

/**
 * Tests use isAssignableFrom, so a requested type that is a listed model or any subtype of one
 * matches, and the first matching test in the order below wins. The cast to TypeAdapter<T> is
 * unchecked because the match is only known at run time, hence the suppressed warnings.
 */
@Override
@SuppressWarnings({"rawtypes", "unchecked"})
public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
// Each match builds a fresh adapter from the model's static typeAdapter method, and Gson caches
// the adapter it receives for that type.
Class<BannerText> classBannerText = BannerText.class;
if (classBannerText.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) BannerText.typeAdapter(gson);
}
Class<StepManeuver> classStepManeuver = StepManeuver.class;
if (classStepManeuver.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) StepManeuver.typeAdapter(gson);
}
Class<LegStep> classLegStep = LegStep.class;
if (classLegStep.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) LegStep.typeAdapter(gson);
}
Class<RouteOptions> classRouteOptions = RouteOptions.class;
if (classRouteOptions.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) RouteOptions.typeAdapter(gson);
}
Class<DirectionsError> classDirectionsError = DirectionsError.class;
if (classDirectionsError.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DirectionsError.typeAdapter(gson);
}
Class<BannerComponents> classBannerComponents = BannerComponents.class;
if (classBannerComponents.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) BannerComponents.typeAdapter(gson);
}
Class<MaxSpeed> classMaxSpeed = MaxSpeed.class;
if (classMaxSpeed.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) MaxSpeed.typeAdapter(gson);
}
Class<LegAnnotation> classLegAnnotation = LegAnnotation.class;
if (classLegAnnotation.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) LegAnnotation.typeAdapter(gson);
}
Class<BannerInstructions> classBannerInstructions = BannerInstructions.class;
if (classBannerInstructions.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) BannerInstructions.typeAdapter(gson);
}
Class<IntersectionLanes> classIntersectionLanes = IntersectionLanes.class;
if (classIntersectionLanes.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) IntersectionLanes.typeAdapter(gson);
}
Class<DirectionsWaypoint> classDirectionsWaypoint = DirectionsWaypoint.class;
if (classDirectionsWaypoint.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DirectionsWaypoint.typeAdapter(gson);
}
Class<StepIntersection> classStepIntersection = StepIntersection.class;
if (classStepIntersection.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) StepIntersection.typeAdapter(gson);
}
// Example: a DirectionsRoute token fails all twelve earlier tests, from BannerText through
// StepIntersection, and returns DirectionsRoute.typeAdapter(gson) here.
Class<DirectionsRoute> classDirectionsRoute = DirectionsRoute.class;
if (classDirectionsRoute.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DirectionsRoute.typeAdapter(gson);
}
Class<RouteLeg> classRouteLeg = RouteLeg.class;
if (classRouteLeg.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) RouteLeg.typeAdapter(gson);
}
Class<DirectionsResponse> classDirectionsResponse = DirectionsResponse.class;
if (classDirectionsResponse.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DirectionsResponse.typeAdapter(gson);
}
Class<VoiceInstructions> classVoiceInstructions = VoiceInstructions.class;
if (classVoiceInstructions.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) VoiceInstructions.typeAdapter(gson);
}
// The distance models live in another package but are served by this same factory, so one
// registration covers both.
Class<DistanceResponse> classDistanceResponse = DistanceResponse.class;
if (classDistanceResponse.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DistanceResponse.typeAdapter(gson);
}
Class<DistanceResults> classDistanceResults = DistanceResults.class;
if (classDistanceResults.isAssignableFrom(typeToken.getRawType())) {
return (TypeAdapter<T>) DistanceResults.typeAdapter(gson);
}
// Null tells Gson this factory does not handle the type, so Gson tries its other factories; a
// model left out of the list above falls back to whatever adapter Gson would otherwise pick.
return null;
}
}
