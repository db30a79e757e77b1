package app.lane

/** A gradient drawn over an image or area: HorizontalGradientDefinition, RadialGradientDefinition, VerticalGradient. */
interface GradientDefinition
