/*
 * Declares an empty Classifier class with no fields or methods.
 */
package com.rennevex.knxandinstitution.pytorchAI;

public class Classifier {}
