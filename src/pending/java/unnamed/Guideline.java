package unnamed;

/**
 * A zero-thickness line spanning its parent, placed by a begin offset, an end offset or a
 * percentage. Only one of these is in use; the unused ones hold -1.
 */
public class Guideline extends ConstraintWidget
{
  private boolean needsUpdate;
  protected float guidePercent = -1.0F;
  protected int guideBegin = -1;
  protected int guideEnd = -1;
  private ConstraintAnchor anchor = horizontalAnchor;
  private int orientation = 0;

  /**
   * Every anchor slot points at the single active anchor, so a constraint to any side resolves to
   * the line.
   */
  public Guideline()
  {
    this.anchors.clear();
    this.anchors.add(this.anchor);
    int i = this.listAnchors.length;
    for (int j = 0; j < i;j++)
      this.listAnchors[j] = this.anchor;
  }

  @Override
  public void updateFromSolver(LinearSystem system, boolean optimize)
  {
    if (getParent() == null)
      return;
    // Orientation 1 uses the solved value as x and spans the parent's height; otherwise it is y
    // and spans the width.
    int position = system.getObjectVariableValue(this.anchor);
    if (this.orientation == 1)
    {
      setX(position);
      setY(0);
      setHeight(getParent().getHeight());
      setWidth(0);
    }
    else
    {
      setX(0);
      setY(position);
      setWidth(getParent().getWidth());
      setHeight(0);
    }
  }

  public ConstraintAnchor getAnchor()
  {
    return this.anchor;
  }

  public int getOrientation()
  {
    return this.orientation;
  }

  public int getGuideBegin()
  {
    return this.guideBegin;
  }

  public int getGuideEnd()
  {
    return this.guideEnd;
  }

  @Override
  public void addToSolver(LinearSystem system, boolean optimize)
  {
    ConstraintWidget container = (ConstraintWidgetContainer) getParent();
    if (container == null)
      return;
    ConstraintAnchor beginAnchor = container.getAnchor(ConstraintAnchor.Type.LEFT);
    ConstraintAnchor endAnchor = container.getAnchor(ConstraintAnchor.Type.RIGHT);
    // Wrap content is checked on the axis the line positions: index 0 when vertical, index 1 when
    // horizontal.
    boolean parentWrapContent = (this.parent != null) && (this.parent.mListDimensionBehaviors[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
    if (this.orientation == 0)
    {
      beginAnchor = container.getAnchor(ConstraintAnchor.Type.TOP);
      endAnchor = container.getAnchor(ConstraintAnchor.Type.BOTTOM);
      parentWrapContent = (this.parent != null) && (this.parent.mListDimensionBehaviors[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT);
    }
    // After setMargin with a resolved anchor, the line is pinned to its margin once and the
    // begin/end/percent equations are skipped.
    if ((this.needsUpdate) && (this.anchor.isFinalValue()))
    {
      SolverVariable guideVariable = system.createObjectVariable(this.anchor);
      system.addSingleEquality(guideVariable, this.anchor.getMargin());
      if (this.guideBegin != -1)
      {
        // Under wrap content the parent's end must stay at or beyond the line.
        if (parentWrapContent)
          system.addGreaterThan(system.createObjectVariable(endAnchor), guideVariable, 0, 5);
      }
      else if ((this.guideEnd != -1) && parentWrapContent)
      {
        SolverVariable endVariable = system.createObjectVariable(endAnchor);
        system.addGreaterThan(guideVariable, system.createObjectVariable(beginAnchor), 0, 5);
        system.addGreaterThan(endVariable, guideVariable, 0, 5);
      }
      this.needsUpdate = false;
      return;
    }
    if (this.guideBegin != -1)
    {
      SolverVariable guideVariable = system.createObjectVariable(this.anchor);
      system.addEquality(guideVariable, system.createObjectVariable(beginAnchor), this.guideBegin, 8);
      if (parentWrapContent)
        system.addGreaterThan(system.createObjectVariable(endAnchor), guideVariable, 0, 5);
    }
    else if (this.guideEnd != -1)
    {
      SolverVariable guideVariable = system.createObjectVariable(this.anchor);
      SolverVariable endVariable = system.createObjectVariable(endAnchor);
      system.addEquality(guideVariable, endVariable, -this.guideEnd, 8);
      if (parentWrapContent)
      {
        system.addGreaterThan(guideVariable, system.createObjectVariable(beginAnchor), 0, 5);
        system.addGreaterThan(endVariable, guideVariable, 0, 5);
      }
    }
    else if (this.guidePercent != -1.0F)
    {
      system.addConstraint(LinearSystem.createRow(system, system.createObjectVariable(this.anchor), system.createObjectVariable(endAnchor), this.guidePercent));
    }
  }

  @Override
  public boolean isNeedsUpdate()
  {
    return this.needsUpdate;
  }

  @Override
  public boolean hasNeedsUpdate()
  {
    return this.needsUpdate;
  }

  public float getGuidePercent()
  {
    return this.guidePercent;
  }

  public void setMargin(int margin)
  {
    this.anchor.setMargin(margin);
    this.needsUpdate = true;
  }

  /**
   * Negative values are ignored; an accepted value clears the other two modes.
   */
  public void setGuideBegin(int guideBegin)
  {
    if (guideBegin > -1)
    {
      this.guidePercent = -1.0F;
      this.guideBegin = guideBegin;
      this.guideEnd = -1;
    }
  }

  public void setGuideEnd(int guideEnd)
  {
    if (guideEnd > -1)
    {
      this.guidePercent = -1.0F;
      this.guideBegin = -1;
      this.guideEnd = guideEnd;
    }
  }

  public void setGuidePercent(float guidePercent)
  {
    // Any value above -1 is accepted, including negative fractions.
    if (guidePercent > -1.0F)
    {
      this.guidePercent = guidePercent;
      this.guideBegin = -1;
      this.guideEnd = -1;
    }
  }

  /**
   * Switching orientation repoints every anchor slot at the other axis's anchor.
   */
  public void setOrientation(int orientation)
  {
    if (this.orientation == orientation)
      return;
    this.orientation = orientation;
    this.anchors.clear();
    if (this.orientation == 1)
      this.anchor = this.verticalAnchor;
    else
      this.anchor = this.horizontalAnchor;
    this.anchors.add(this.anchor);
    int i = this.listAnchors.length;
    for (int j = 0; j < i;j++)
      this.listAnchors[j] = this.anchor;
  }

  @Override
  public ConstraintAnchor getAnchor(ConstraintAnchor.Type type)
  {
    switch (type)
    {
    case LEFT:
    case RIGHT:
      if (this.orientation == 1)
        return this.anchor;
      break;
    case TOP:
    case BOTTOM:
      if (this.orientation == 0)
        return this.anchor;
      break;
    case BASELINE:
    case CENTER:
    case CENTER_X:
    case CENTER_Y:
    case NONE:
      return null;
    default:
      break;
    }
    // A side on the other axis, or an unlisted type, throws; centre, baseline and none return
    // null.
    throw new AssertionError(type.name());
  }

  @Override
  public boolean isGuideline()
  {
    return true;
  }
}
