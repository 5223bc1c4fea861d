package nl.telvodex.keyapp;

// -- SYNTHETIC
public final class TotpActivity$$ExternalSyntheticBackport0 {
}
