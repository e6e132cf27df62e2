/*
 * Pairs a profile element with its distance to a signature and a similarity value. Sorting a list
 * of these puts the closest elements first.
 */
package client.tool.signature;

import domain.category.ProfileElement;

/**
 * Distance of a profile element to the signature, with its relative similarity. Ordered by increasing distance.
 */
public class ProfileElementDistance<Y extends ProfileElement> implements Comparable<ProfileElementDistance<Y>> {

    private final Y profileElement;
    private final float distance;
    /**
     * Unlike the element and the distance, the similarity can be changed after construction.
     */
    private float similarity;

    public ProfileElementDistance(Y profileElement, float distance, float similarity) {
        this.profileElement = profileElement;
        this.distance = distance;
        this.similarity = similarity;
    }

    public Y getProfileElement() {
        return profileElement;
    }

    public float getDistance() {
        return distance;
    }

    public float getSimilarity() {
        return similarity;
    }

    public void setSimilarity(float similarity) {
        this.similarity = similarity;
    }

    /**
     * Only the distance decides the order. Float.compare puts NaN after every number, so NaN
     * distances sort last.
     */
    @Override
    public int compareTo(ProfileElementDistance<Y> other) {
        return Float.compare(distance, other.distance);
    }
}
