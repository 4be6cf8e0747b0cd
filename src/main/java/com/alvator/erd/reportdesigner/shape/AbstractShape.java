/*
 * Base for report designer shapes that binds a shape to its raw model element and supplies
 * defaults: interactive, selectable, not a holder, no popup actions, and empty double-click,
 * disposal and resizing. Subclasses supply name, icon, bounds, drawing, hit testing and handles;
 * fill and handle locking come from the bound model.
 */
package com.alvator.erd.reportdesigner.shape;

import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.Shape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class AbstractShape implements Shape {
	/**
	 * Rounds the given value down to a multiple of 20.
	 * @param nValue Value
	 * @return Constrained Value
	 */
	public static int constrainToPixels(int nValue) {
		// Subtracts the remainder, so 45 gives 40; Java's remainder keeps the sign, so -25 gives
		// -20.
		return (nValue - (nValue % 20));
	}
	protected RawModelElement m_Model;

	public AbstractShape() {
	}

	public boolean isInteractive() {
		return true;
	}

	public abstract String getName();

	public abstract Icon getIcon();

	public abstract void getRect(Rectangle outRect);

	public abstract void setRect(Rectangle bounds);

	public boolean isSelectable() {
		return true;
	}

	public boolean isHolder() {
		return false;
	}

	public RawModelElement getModel() {
		return m_Model;
	}

	public void setModel(RawModelElement modelElement) {
		m_Model = modelElement;
		// Links both directions so the model element can reach its shape.
		modelElement.setShape(this);
	}

	public boolean isFill() {
		// Needs setModel to have run first, since m_Model is read without a null check.
		return m_Model.isFill();
	}

	public Rectangle getRect() {
		Rectangle rect = new Rectangle();
		// Fills a new rectangle through the subclass's out-parameter variant, so each caller gets
		// its own instance.
		getRect(rect);
		return rect;
	}

	public Rectangle getChildRect() {
		return getRect();
	}

	public void sizeToFitChildren() {
	}

	public Action[] getPopupActions(Point point) {
		return new Action[0];
	}

	public void doDoubleClick(Point pt) {
	}

	public void dispose() {
	}

	public abstract void draw(Graphics2D gc);

	public abstract boolean contains(Point pt);

	public abstract int getHandleCount();

	public abstract Handle getHandle(int index);

	protected abstract void getHandlePos(int index, Point point);

	protected abstract void setHandlePos(int index, Point point);

	public boolean isHandleLocked(int index) {
		if(m_Model != null) {
			boolean locked = m_Model.isLockHandles();
			return locked;
		}
		// Handles count as unlocked until a model is set.
		return false;
	}
}
