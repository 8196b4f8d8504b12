/*
 * Declares one object that hands out every drawing factory: primitives, images, text, shapes,
 * paths, fonts, colours, clips, transforms and strokes. The text accessor returns a TextPainter
 * rather than a factory type.
 */
package rentaria.awt.config;

import unnamed.ClipFactory;
import unnamed.ColourFactory;
import unnamed.FontFactory;
import unnamed.ImageFactory;
import unnamed.PathFactory;
import unnamed.PrimitiveFactory;
import unnamed.ShapeFactory;
import unnamed.StrokeFactory;
import unnamed.TextPainter;
import unnamed.TransformFactory;

public interface RenderingToolkit
{
	PrimitiveFactory getPrimitiveFactory();
	ImageFactory getImageFactory();
	TextPainter getTextFactory();
	ShapeFactory getShapeFactory();
	PathFactory getPathFactory();
	FontFactory getFontFactory();
	ColourFactory getColourFactory();
	ClipFactory getClipFactory();
	TransformFactory getTransformFactory();
	StrokeFactory getStrokeFactory();
}
