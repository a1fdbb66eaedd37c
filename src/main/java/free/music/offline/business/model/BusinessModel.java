/*
 * Empty class with no fields or methods.
 */
package free.music.offline.business.model;

public class BusinessModel {
}
