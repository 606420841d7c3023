package com.dorrevik.pcs.main.resident.profile.notes;

/**
 * Subscribe to this event to know when a note on the resident profile was deleted.
 */
public class NoteDeletedEvent {
}
