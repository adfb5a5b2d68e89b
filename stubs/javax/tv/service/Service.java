/*
 * Stand-in for the Blu-ray player's javax.tv.service.Service (the host's API), for running the
 * library off a player. Not part of the library.
 */
package javax.tv.service;

/**
 * Declares none of JavaTV Service's methods, such as getLocator.
 */
public interface Service {
}
