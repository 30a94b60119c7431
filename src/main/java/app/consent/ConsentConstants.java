package app.consent;

// Marker type for the package-private ConsentParams constructor.
final class ConsentConstants {}
