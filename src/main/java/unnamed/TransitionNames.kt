package unnamed

/** The location details' airport section grows and fades its gradient with these (androidx). */
typealias Fade = androidx.transition.Fade
typealias ChangeBounds = androidx.transition.ChangeBounds
