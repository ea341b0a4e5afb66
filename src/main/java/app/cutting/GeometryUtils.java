/*
 * Static helpers for 2D intersection, containment and projection tests. The intersection methods
 * work in the x/y plane and return points with z set to 0; segmentsBoundingBoxOverlap ignores z. A
 * miss or a degenerate case is reported by returning null rather than by throwing, so callers must
 * null-check every Vector3 or array result. segmentsIntersect builds on inBoundingBox and
 * segmentIntersection, and circleCircleIntersection builds on distance2D. pointInTriangle takes
 * its corners from a Movement and the Movement before it.
 */
package app.cutting;

public class GeometryUtils {
   /**
    * Treats each segment as an axis-aligned box with its midpoint as center and half of end minus
    * start as half-extents. It reports overlap when, on both x and y, the gap between centers is
    * at most the sum of the absolute half-extents. Example: A(0,0)-B(2,2) and C(3,0)-D(5,1) have
    * center x values 1 and 4, a gap of 3 and half-widths 1+1=2, so the result is false. Touching
    * boxes count as overlapping because the test uses a strict greater-than.
    */
   public static boolean segmentsBoundingBoxOverlap(final Vector3 vectorA, final Vector3 vectorB, final Vector3 vectorC, final Vector3 vectorD) {
      final Vector3 ab = new Vector3(vectorA);
      ab.add(vectorB);
      ab.scale(0.5d);
      final Vector3 cd = new Vector3(vectorC);
      cd.add(vectorD);
      cd.scale(0.5d);
      final Vector3 hab = new Vector3(vectorB);
      hab.minus(vectorA);
      hab.mul(0.5d);
      final Vector3 hcd = new Vector3(vectorD);
      hcd.minus(vectorC);
      hcd.scale(0.5d);
      return !(Math.abs(ab.x - cd.x) > Math.abs(hab.x) + Math.abs(hcd.x)) && !(Math.abs(ab.y - cd.y) > Math.abs(hab.y) + Math.abs(hcd.y));
   }
   public static Vector3 lineIntersection(final double startAX, final double startAY, final double endAX, final double endAY, final double startBX, final double startBY, final double endBX, final double endBY) {
      // denom is the 2D cross product of direction B and direction A. When it is near zero the
      // lines are parallel or coincident, no single crossing exists, and null is returned.
      final double denom = (endBY - startBY) * (endAX - startAX) - (endBX - startBX) * (endAY - startAY);
      if (Math.abs(denom) < 1e-6d) {
         return null;
      }
      // ua is the parameter along line A, 0 at start A and 1 at end A. It is not range-checked, so
      // the point may lie anywhere on the infinite line through A.
      final double ua = ((endBX - startBX) * (startAY - startBY) - (endBY - startBY) * (startAX - startBX)) / denom;
      return new Vector3(startAX + ua * (endAX - startAX), startAY + ua * (endAY - startAY), 0.0d);
   }
   public static Vector3 segmentIntersection(final double startAX, final double startAY, final double endAX, final double endAY, final double startBX, final double startBY, final double endBX, final double endBY) {
      final double denom = (endBY - startBY) * (endAX - startAX) - (endBX - startBX) * (endAY - startAY);
      if (Math.abs(denom) < 1e-6d) {
         return null;
      }
      final double ua = ((endBX - startBX) * (startAY - startBY) - (endBY - startBY) * (startAX - startBX)) / denom;
      // ub is the matching parameter along segment B.
      final double ub = ((endAX - startAX) * (startAY - startBY) - (endAY - startAY) * (startAX - startBX)) / denom;
      // Both parameters must lie strictly inside (0, 1), with the upper bound just under 1. A
      // crossing at or essentially at any endpoint therefore returns null, and so do segments that
      // only share an endpoint.
      if (ua > 0 && ua < 0.9999999 && ub > 0 && ub < 0.9999999) {
         return new Vector3(startAX + ua * (endAX - startAX), startAY + ua * (endAY - startAY), 0.0d);
      }
      return null;
   }
   static double distance2D (double x0, double y0, double x1, double y1) {
      double x = x1 - x0;
      double y = y1 - y0;
      return Math.sqrt(x*x + y*y);
   }

   /**
    * Returns null when the circles are apart, touch externally, are nested or touch internally, or
    * are concentric, so a non-null result holds two points. Example: centers (0,0) and (2,0), both
    * radius 2, give dist 2, a = 1 and h = √3, so the points are (1,-√3) then (1,√3).
    */
   public static Vector3[] circleCircleIntersection (double cx0, double cy0, double radius0, double cx1, double cy1, double radius1) {
      // Find the distance between the centers.
      double dist = distance2D(cx0, cy0, cx1, cy1);

      // See how many solutions there are.
      if ((dist >= radius0 + radius1) || (dist <= Math.abs(radius0 - radius1))) {
         // No intersection
         return null;
      }

      // Find a and h.
      double a = (dist * dist + radius0 * radius0 -
              radius1 * radius1) / (2 * dist);
      // a is the distance from the first center along the center line to the chord midpoint, and h
      // is half the chord length.
      double h = Math.sqrt(radius0 * radius0 - a * a);

      // Find the offset of P2 from the first center.
      double cx2 = a * (cx1 - cx0) / dist;
      double cy2 = a * (cy1 - cy0) / dist;

      Vector3[] points = new Vector3[2];

      // The two points sit h away on either side of the center line. points[0] is offset by the
      // direction from center 0 to center 1 turned clockwise, and points[1] by the
      // counter-clockwise turn.
      points[0] = new Vector3(cx2 + h * (cy1 - cy0) / dist + cx0, cy2 - h * (cx1 - cx0) / dist + cy0, 0);
      points[1] = new Vector3(cx2 - h * (cy1 - cy0) / dist + cx0, cy2 + h * (cx1 - cx0) / dist + cy0, 0);

      return points;
   }

   /**
    * Assumes pointa holds the minimum and pointd the maximum x and y. Boundary points count as
    * inside.
    */
   static boolean inBoundingBox(Vector3 point, Vector3 pointa, Vector3 pointd) {
      return point.x >= pointa.x && point.x <= pointd.x
            && point.y >= pointa.y && point.y <= pointd.y;
   }

   /**
    * Solves |start + t*(end - start) - center|² = r² for t. t is not limited to [0, 1], so hits on
    * the infinite line beyond either end are returned. Example: start (-2,0), end (2,0) and a unit
    * circle at the origin give A 16, B -16, C 3 and det 64, so t is 0.25 and 0.75, which is (-1,0)
    * then (1,0).
    */
   public static Vector3[] lineCircleIntersection (double startAX, double startAY, double endAX, double endAY, double cx, double cy, double radius) {
      double ox, oy, dx, dy, A, B, C, det, t;

      // Start point relative to the circle's center.
      ox = startAX - cx;
      oy = startAY - cy;

      // dx and dy reduce to end minus start, the direction of the line.
      dx = endAX - cx - ox;
      dy = endAY - cy - oy;

      A = dx * dx + dy * dy;
      B = 2 * (dx * ox + dy * oy);
      C = ox * ox + oy * oy - radius * radius;

      det = B * B - 4 * A * C;
      if (det < 0) {
         // line and circle do not intersect
         return null;
      } else {
         // A det below 1e-9 is treated as tangency, so the array gets one slot instead of two.
         Vector3[] intersections = new Vector3[det < 1e-9 ? 1 : 2];

         double sqrt = Math.sqrt(det);

         // The smaller root is stored first, so intersections[0] is the hit earliest along the
         // start-to-end direction.
         t = (-B - sqrt) / (2 * A);
         intersections[0] = new Vector3(t * dx + ox + cx, t * dy + oy + cy, 0);

         if (det < 1e-9) {
            // line is tangent to circle so return only one intersection
            return intersections;
         } else {
            t = (-B + sqrt) / (2 * A);
            intersections[1] = new Vector3(t * dx + ox + cx, t * dy + oy + cy, 0);
         }

         return intersections;
      }
   }

   /**
    * Shifts the three corners so that movement.offset becomes the origin. The other two corners
    * are the previous movement's end point and this movement's end point. The cross-product z
    * signs then test the point against the two edges that meet at offset. A product of zero
    * passes, so points on those edges count as inside.
    */
   public static boolean pointInTriangle (Vector3 point, Movement movement) {
      Vector3 lineStart = new Vector3(movement.lastMovement.endPoint);
      Vector3 lineEnd = new Vector3(movement.endPoint);

      Vector3 p = new Vector3(movement.offset);

      lineStart.subtract(p);
      lineEnd.subtract(p);
      Vector3 pointProjected = new Vector3(point);
      pointProjected.subtract(p);

      // The point must lie on the same side of both edges as the opposite corner.
      Vector3 v1 = new Vector3(lineStart);
      Vector3 v2 = new Vector3(lineStart);
      v1.cross(lineEnd);
      v2.cross(pointProjected);

      // A negative product means opposite signs: the point lies across the edge through lineStart
      // from lineEnd.
      if (!(v1.z * v2.z >= 0)) {
         return false;
      }

      v1 = new Vector3(lineEnd);
      v2 = new Vector3(lineEnd);

      v1.cross(pointProjected);
      v2.cross(lineStart);

      if (!(v1.z * v2.z >= 0)) {
         return false;
      }

      return true;
   }

   /**
    * headOffset is the signed length of the point's projection along the segment, measured from
    * segmentStart. The strict bounds exclude projections that land exactly on an endpoint. For a
    * zero-length segment the division gives NaN and the method returns false.
    */
   public static boolean projectsOntoSegment(Vector3 point, Vector3 segmentStart, Vector3 segmentEnd) {
      Vector3 segmentVector = new Vector3(segmentEnd);
      segmentVector.subtract(segmentStart);

      Vector3 pointVector = new Vector3(point);
      pointVector.subtract(segmentStart);

      double segmentLength = segmentVector.length();
      double headOffset = pointVector.dot(segmentVector) / segmentLength;

      return headOffset > 0 && headOffset < segmentLength;
   }

   public static Vector3 closestPointOnSegment(Vector3 point, Vector3 segmentStart, Vector3 segmentEnd) {
      Vector3 segmentVector = new Vector3(segmentEnd);
      segmentVector.minus(segmentStart);
      Vector3 pointVector = new Vector3(point);
      pointVector.minus(segmentStart);
      double segmentLengthSquared = segmentVector.dot(segmentVector);
      // t is the projection parameter clamped to [0, 1], so a point beyond either end snaps to
      // that end. Example: segment (0,0)-(10,0) and point (15,3) give t = 150/100 = 1.5, clamped
      // to 1, which yields (10,0).
      double t = Math.max(0, Math.min(1, pointVector.dot(segmentVector) / segmentLengthSquared));

      return new Vector3(segmentStart.x + segmentVector.x * t, segmentStart.y + segmentVector.y * t, 0);
   }

   /**
    * Returns true at once if either end of segment A lies inside the axis-aligned box with B1 as
    * its minimum corner and B2 as its maximum. Otherwise it tests A against the box's four sides,
    * so here B is handled as a rectangle, not a segment.
    */
   static boolean segmentsIntersect(Vector3 linePointA1, Vector3 linePointA2, Vector3 linePointB1, Vector3 linePointB2) {
      if (inBoundingBox(linePointA1, linePointB1, linePointB2) || inBoundingBox(linePointA2, linePointB1, linePointB2)) {
         return true;
      }

      // The four calls trace the sides (B1.x,B1.y)-(B2.x,B1.y), then on to (B2.x,B2.y), then to
      // (B1.x,B2.y), then back to B1.
      return segmentIntersection(linePointA1.x, linePointA1.y, linePointA2.x, linePointA2.y, linePointB1.x, linePointB1.y, linePointB2.x, linePointB1.y) != null
            || segmentIntersection(linePointA1.x, linePointA1.y, linePointA2.x, linePointA2.y, linePointB2.x, linePointB1.y, linePointB2.x, linePointB2.y) != null
            || segmentIntersection(linePointA1.x, linePointA1.y, linePointA2.x, linePointA2.y, linePointB2.x, linePointB2.y, linePointB1.x, linePointB2.y) != null
            || segmentIntersection(linePointA1.x, linePointA1.y, linePointA2.x, linePointA2.y, linePointB1.x, linePointB2.y, linePointB1.x, linePointB1.y) != null;
   }
}
