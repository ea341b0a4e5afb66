/*
 * Holds one node of a tree of cutting paths: a list of movements linked to their predecessors
 * through lastMovement, an optional processed list movementsPost, child objects, and a local
 * transform built from position, rotation and scale. Bounds come from walking the tree with
 * accumulated matrices: updateMovementBounds bakes the transform into the points and recenters
 * them, and updateProgramBoundsWith gathers extents for the whole subtree. buildBuffers turns both
 * movement lists into direct GL line-strip buffers that drawLines renders under nested transforms.
 * collectMovements flattens the tree into one ordered movement list for output. JSON conversion,
 * copying, reversing, joining and trimming all maintain the lastMovement chain, where a closed
 * path is one whose first movement points back at the list's last element.
 */
package app.cutting;

import android.net.Uri;
import android.util.Log;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.rendererGL.MapRenderer;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.UUID;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.holder.FileUtils;
import app.core.holder.Utils;

public class CutObject
{
    /**
     * Number of line pieces each arc is drawn with. countVertices and createVertexBuffer both read
     * it, so it must not change while buildBuffers runs, or the buffer size stops matching what is
     * written.
     */
    public static int arcSegments = 10;

    /**
     * These three totals are stored, copied and serialized here but not computed in this class.
     */
    public long                                   pierces                    ;
    public long                                   cutsLength                 ;
    public long                                   nonCutsLength              ;
    public boolean                                flagged                    ;
    public boolean                                highlighted                ;
    public boolean                                partsDiscovered            ;
    public String                                 name                       = "";
    /**
     * Shared by all instances; nextId hands out values starting at 0.
     */
    private static int idCounter;
    /**
     * Number used in the " (copy N)" name suffix. copyFrom sets it, and it is not serialized, so
     * objects built by fromJson start at 0.
     */
    private int                                   copyIndex = 0;
    public boolean                                inside                     = false;
    /**
     * buildBuffers and collectMovements branch on exactly these three values. With any other
     * cutType no color buffer is assigned, and collectMovements does not visit such children.
     */
    public static int                             CUT_OUTSIDE                = 3;
    public static int                             CUT_ON_LINE                = 1;
    public static int                             CUT_INSIDE                 = 2;
    /**
     * Set by fromJson. copyFrom checks the source's flag to decide whether to carry each child's
     * uri and file over explicitly.
     */
    public boolean                                loadedFromJson             = false;

    public boolean                                partsDiscoveryOn           = false;
    /**
     * Both flags default from the same stored preference key and are true when the key is absent.
     */
    public boolean                                autoPiercePointsOn         = Global.preferences.getBoolean( "apply_styles_option", true );
    public boolean                                offsetOn                   = Global.preferences.getBoolean( "apply_styles_option", true );
    public int                                    cutType                    = CUT_ON_LINE;
    /**
     * Local-space extents of the source movements. addMovement grows them, and
     * updateMovementBounds recenters them around the new position.
     */
    public Vector3                                movementMin                = new Vector3();
    public Vector3                                movementMax                = new Vector3();
    /**
     * Extents in the space of the matrix given to updateProgramBoundsWith, covering all children.
     * translateBy shifts them together with the position.
     */
    public Vector3                                programMin                 = new Vector3();
    public Vector3                                programMax                 = new Vector3();
    /**
     * Private so changes go through the setters or translateBy; getPosition returns a copy.
     */
    private Vector3                                position                   = new Vector3();
    public double                                 rotation                   = 0;
    private double                                scale                      = 1.0;
    /**
     * Source path. Each movement points to its predecessor through lastMovement, and the first
     * movement's predecessor is either the start point of an open path or, for a closed one, the
     * last element of this list.
     */
    public ArrayList<Movement>                    movements                  = new ArrayList<Movement>();
    /**
     * Processed path. When it has entries it is used instead of movements for program bounds,
     * first and last points, and collectMovements; hit testing reads only this list.
     */
    public ArrayList<Movement>                    movementsPost              = new ArrayList<Movement>();
    public ArrayList<CutObject>                   children                   = new ArrayList<CutObject>();
    public CutObject                              parent                     = null;

    public boolean                                allowProcessing            = true;

    public String                                 date;
    public Uri                                    uri;
    public UUID                                   objectId;
    public String                                 file;

    /**
     * Built by buildBuffers and read by drawLines: two floats per vertex and one packed int color
     * per vertex.
     */
    FloatBuffer                                   vertexBuffer;
    IntBuffer                                     colorBuffer;

    FloatBuffer                                   postVertexBuffer;
    IntBuffer                                     postColorBuffer;

    /**
     * Outline drawn by drawSelection, filled by buildSelectionOutline.
     */
    FloatBuffer                                   boundsVertexBuffer;
    IntBuffer                                     boundsColorBuffer;

    /**
     * Renderer from the last buildBuffers call, reused when cutOpenAt rebuilds the buffers.
     */
    MapRenderer                                   renderer;

    /**
     * Returns the current counter and then increments it, so the first call yields 0.
     */
    public static int nextId() 
    {
        return idCounter++;
    }

    /**
     * Takes the date and uri from the app's current state at construction time, and a random id.
     */
    public CutObject()
    {
        date = Utils.app.currentDate;
        uri = FileUtils.currentUri;
        objectId = java.util.UUID.randomUUID();
    }
    /**
     * Only the id is set here; copyFrom supplies everything else, including a fresh date and a
     * copy name.
     */
    CutObject(CutObject copyFrom)
    {
        objectId = java.util.UUID.randomUUID();
        copyFrom( copyFrom );
    }

    /**
     * Allocates one packed int per vertex, 4 bytes each, all holding the same color. The same
     * buffer is then assigned to every movement in the list and to the first movement's
     * predecessor. The position is rewound to 0 so GL reads from the start.
     */
    private static IntBuffer createColorBuffer( ArrayList<Movement> movements, int vertexCount, int color )
    {
        IntBuffer colorBuffer = ByteBuffer.allocateDirect( vertexCount * 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();
        for( int i = 0; i < vertexCount; i++ )
            colorBuffer.put( color );

        // Needs a non-empty list, since get(0) throws on an empty one; buildBuffers only calls
        // this when countVertices is above 0.
        Movement firstMovement = movements.get( 0 );
        Movement lastMovement = firstMovement.lastMovement;

        if( lastMovement != null )
            lastMovement.intBuffer = colorBuffer;

        for( Movement movement : movements )
            movement.intBuffer = colorBuffer;
        if( colorBuffer.hasRemaining() )
            Log.e( "RenderGL", "Uninitialized space in Color Buffer detected!" );

        colorBuffer.position( 0 );
        return colorBuffer;
    }
    /**
     * Writes x,y pairs in path order: the predecessor's end point first when there is one, one
     * point per non-arc movement, and arcSegments points per arc, with Z dropped. Each movement
     * records the shared buffer, the renderer and bufferPos, the index of its first vertex.
     * bufferSize is set to the index of the last vertex written up to and including that movement.
     * Example: with a start point followed by a line, the line gets bufferPos 1 and bufferSize 1.
     */
    private static FloatBuffer createVertexBuffer( MapRenderer renderer, ArrayList<Movement> movements, int vertexCount )
    {
        Movement firstMovement = movements.get( 0 );
        Movement lastMovement = firstMovement.lastMovement;
        // Two 4-byte floats per vertex. vertexCount must come from countVertices for the same
        // list, or the buffer is over- or under-filled.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect( vertexCount * 4 * 2 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();

        int actualVertexCount = 0;

        // The predecessor of the first movement supplies the starting vertex, and its bufferPos
        // and bufferSize are both 0.
        if( lastMovement != null )
        {
            lastMovement.renderer = renderer;
            lastMovement.floatBuffer = vertexBuffer;
            lastMovement.bufferPos = 0;
            lastMovement.bufferSize = 0;
            vertexBuffer.put( (float) lastMovement.endPoint.getX() );
            vertexBuffer.put( (float) lastMovement.endPoint.getY() );
            actualVertexCount++;
        }

        Vector3 offsetToStart = new Vector3();
        Vector3 offsetStart = new Vector3();
        Vector3 offsetEnd = new Vector3();
        Matrix4 matrix = new Matrix4();

        Vector3 offset = new Vector3();

        for( Movement movement : movements )
        {
            movement.renderer = renderer;
            movement.floatBuffer = vertexBuffer;
            movement.bufferPos = actualVertexCount;

            // arc: approximated by rotating the start point around the center in arcSegments steps
            if( movement.gCode > 1 )
            {
                Movement lastM = movement.lastMovement;
                if( lastM == null )
                    Log.e( "RenderGL", "Corrupt movement detected" );

                // offset is the arc center; Z is zeroed so the rotation stays in the XY plane.
                offset.set( movement.offset );
                offset.setZ( 0.0 );

                double radius = Vector3.distance( movement.offset, movement.endPoint );

                // Vectors from the center to the arc start and to the arc end. offsetStart keeps
                // its real length so that rotating it traces the circle, while the normalized
                // copies are used only to get the angle.
                offsetToStart.set( lastM.endPoint );
                offsetToStart.subtract( offset );
                offsetToStart.setZ( 0.0 );

                offsetStart.set( offsetToStart );

                offsetEnd.set( movement.endPoint );
                offsetEnd.subtract( offset );
                offsetEnd.setZ( 0.0 );

                offsetToStart.normalize();
                offsetEnd.normalize();

                // Rounding can push the dot product of two unit vectors slightly past ±1, where
                // Math.acos returns NaN; clamping keeps the angle defined.
                double dot = offsetToStart.dot( offsetEnd );
                if( dot > 1.0 )
                    dot = 1.0;
                else if( dot < -1.0 )
                    dot = -1.0;

                // acos gives the angle between start and end in the range 0..π. Example: start
                // (1,0) and end (0,1) around the origin give dot 0, which is a 90° sweep drawn as
                // 10 steps of 9°.
                double radians = Math.acos( dot );

                // Code 2 rotates about -Z and the other arc codes about +Z, which sets the
                // direction of each step. Each step turns by one arcSegments-th of the sweep.
                matrix.setAxisAngleRotation( (float) ( radians / arcSegments ), (float) ( 0.0 ), (float) ( 0.0 ), (float) ( movement.gCode == 2 ? -1.0 : 1.0 ) );

                for( int i = 0; i < arcSegments; i++ )
                {
                    // offsetStart is rotated in place on every step, so after the last step it
                    // points along the end direction. The center is added back before each point
                    // is written.
                    matrix.transformPoint( offsetStart );
                    actualVertexCount++;

                    double x = offsetStart.getX() + offset.getX();
                    double y = offsetStart.getY() + offset.getY();

                    vertexBuffer.put( (float) x );
                    vertexBuffer.put( (float) y );
                }
            }
            else
            {
                actualVertexCount++;
                vertexBuffer.put( (float) movement.endPoint.getX() );
                vertexBuffer.put( (float) movement.endPoint.getY() );
            }
            // Records the index of the last vertex written so far.
            movement.bufferSize = actualVertexCount - 1;
        }
        // Fires only when countVertices and the writes above disagree on the count.
        if( vertexBuffer.hasRemaining() )
            Log.e( "RenderGL", "Uninitialized space in Vertex Buffer detected!" );

        // Rewind so GL reads from the first vertex.
        vertexBuffer.position( 0 );
        return vertexBuffer;
    }
    /**
     * Must equal what createVertexBuffer writes: one vertex per movement, arcSegments for every
     * movement counted as an arc here (any code above 1), plus one leading vertex when the
     * first movement has a predecessor. For example, 4 movements with one arc, arcSegments 10 and
     * a start point give 4 + 9 + 1 = 14.
     */
    private static int countVertices( ArrayList<Movement> movements )
    {
        // A null or empty list gives 0, which makes buildBuffers skip that list.
        if( movements == null || movements.size() == 0 )
            return 0;

        int extraVertices = 0;
        for( Movement movement : movements )
        {
            if( movement.gCode > 1 )
                extraVertices++;
        }
        extraVertices *= arcSegments - 1;

        int vertexCount = movements.size() + extraVertices;

        if( movements.get( 0 ).lastMovement != null )
            vertexCount += 1;

        return vertexCount;
    }
    /**
     * Serializes each child with toJson in list order; fromJson rebuilds them through
     * listFromJson.
     */
    public static JSONArray childrenToJson( ArrayList<CutObject> children )
    {
        JSONArray jMovements = new JSONArray();

        for( CutObject mCutObject : children )
            jMovements.put( mCutObject.toJson() );

        return jMovements;
    }

    /**
     * Flattens this object and its descendants into standalone parts. Their movements are
     * transformed by matrix times each object's local transform and relinked to the copies. isOpen
     * trims this object's own movements as a side effect.
     */
    private void collectPartCopies( ArrayList<CutObject> dest, Matrix4 matrix )
    {
        // The accumulated matrix times this object's local transform maps this object's points
        // into the space of the root call. Children receive it so their own transforms stack on
        // top.
        Matrix4 childMatrix = new Matrix4( matrix );
        childMatrix.multiply( getLocalTransform() );
        matrix = childMatrix;

        if( !movements.isEmpty() )
        {
            CutObject part = new CutObject();
            part.cutType = cutType;

            boolean open = isOpen();
            Movement previous = null;
            // An open path keeps its start point as a transformed copy of the predecessor. That
            // copy is not added to the part's list; it is linked only as the first movement's
            // lastMovement.
            if( open && movements.get( 0 ).lastMovement != null )
            {
                previous = new Movement( movements.get( 0 ).lastMovement );
                matrix.transformPoint( previous.endPoint );
                matrix.transformPoint( previous.offset );
            }

            for( Movement movement : movements )
            {
                // Each copy's predecessor is set to the previous copy, so the part's chain runs
                // through its own movements.
                Movement newMovement = new Movement( movement );
                newMovement.lastMovement = previous;
                matrix.transformPoint( newMovement.endPoint );
                matrix.transformPoint( newMovement.offset );
                part.movements.add( newMovement );
                previous = newMovement;
            }

            // closed paths link the first movement back to the last one
            if( !open )
                part.movements.get( 0 ).lastMovement = part.movements.get( part.movements.size() - 1 );

            // Trimming runs after linking, so it can close the loop or drop a leading start
            // movement on the copy. The part's movement bounds are then taken from its freshly
            // computed program bounds.
            part.trimMovements();
            part.updateProgramBounds();
            part.movementMin.set( part.programMin );
            part.movementMax.set( part.programMax );
            dest.add( part );
        }

        for( CutObject child : children )
            child.collectPartCopies( dest, childMatrix );
    }

    /**
     * Reads each field back from the keys toJson writes. The opt reads fall back to defaults on
     * missing keys: false, 0, or NaN for the doubles, so offsetOn, autoPiercePointsOn and
     * allowProcessing become false rather than keeping their constructor values. The get reads for
     * bounds, position and the three arrays throw on a missing key. The catch prints the trace and
     * returns the object filled up to that key. linkChildren runs outside the try, so whatever
     * children were read get their parent links.
     */
    public static CutObject fromJson( JSONObject jObj )
    {
        CutObject cutObject = new CutObject();
        try
        {
            cutObject.loadedFromJson = true;
            cutObject.date = jObj.optString( "mDate" );
            cutObject.uri = Uri.parse( jObj.optString( "mUri" ) );

            cutObject.name = jObj.optString( "mName" );
            cutObject.file = jObj.optString( "mFile" );
            cutObject.inside = jObj.optBoolean( "mInside" );
            // A missing key gives 0, which matches none of the three cut-type constants.
            cutObject.cutType = jObj.optInt( "mCutType" );

            JSONObject mBounds = jObj.getJSONObject( "mMovementMin" );
            cutObject.movementMin = Vector3.fromJson( mBounds );
            mBounds = jObj.getJSONObject( "mMovementMax" );
            cutObject.movementMax = Vector3.fromJson( mBounds );

            mBounds = jObj.getJSONObject( "mProgramMin" );
            cutObject.programMin = Vector3.fromJson( mBounds );
            mBounds = jObj.getJSONObject( "mProgramMax" );
            cutObject.programMax = Vector3.fromJson( mBounds );

            mBounds = jObj.getJSONObject( "mPosition" );
            cutObject.position = Vector3.fromJson( mBounds );

            cutObject.rotation = jObj.optDouble( "mRotation" );
            cutObject.scale = jObj.optDouble( "mScale" );

            cutObject.partsDiscoveryOn = jObj.optBoolean( "mPartsDiscoveryOn", false );
            cutObject.partsDiscovered = jObj.optBoolean( "mPartsDiscovered", false );
            cutObject.pierces = jObj.optLong( "mPierces" );
            cutObject.offsetOn = jObj.optBoolean( "mOffsetOn" );
            cutObject.autoPiercePointsOn = jObj.optBoolean( "mAutoPiercePointsOn" );
            cutObject.allowProcessing = jObj.optBoolean( "mAllowProcessing" );
            cutObject.cutsLength = jObj.optLong( "mLengthOfCutsTotal" );
            cutObject.nonCutsLength = jObj.optLong( "mLengthOfNonCutsTotal" );

            // The lists are replaced wholesale, so linkMovements and linkMovementsPost below must
            // run to point every movement back at this object.
            cutObject.movements = Movement.fromJsonArray( jObj.getJSONArray( "mMovements" ) );
            cutObject.movementsPost = Movement.fromJsonArray( jObj.getJSONArray( "mMovementsPost" ) );
            cutObject.children = listFromJson( jObj.getJSONArray( "mChildren" ) );

            cutObject.linkMovements();
            cutObject.linkMovementsPost();
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        cutObject.linkChildren();

        return cutObject;
    }
    /**
     * Null or empty input gives an empty list. A failing element ends the loop and keeps the
     * objects read before it.
     */
    public static ArrayList<CutObject> listFromJson( JSONArray jArray )
    {
        ArrayList<CutObject> objects = new ArrayList<CutObject>();

        if( jArray != null && jArray.length() > 0 )
        {
            try
            {
                for( int i = 0; i < jArray.length(); i++ )
                    objects.add( CutObject.fromJson( jArray.getJSONObject( i ) ) );
            }
            catch( JSONException e )
            {
                e.printStackTrace();
            }
        }
        return objects;
    }

    /**
     * Returns a copy, so changing it does not move the object; use setPosition or translateBy for
     * that.
     */
    public Vector3 getPosition()
    {
        return new Vector3( position );
    }
    public double getScale()
    {
        return scale;
    }
    /**
     * Reads the cached program bounds, so the value is current only after updateProgramBounds.
     */
    public double getProgramWidth()
    {
        return this.programMax.getX() - this.programMin.getX();
    }
    /**
     * Size before scaling: the program bounds divided by the scale.
     */
    public double getBaseWidth()
    {
        return getProgramWidth() / scale;
    }
    public double getBaseHeight()
    {
        return getProgramHeight() / scale;
    }
    public double getPositionX()
    {
        return position.getX();
    }
    public double getPositionY()
    {
        return position.getY();
    }
    /**
     * Trims first, so the answer reflects the list after leading and trailing M-command movements
     * are removed and a nearly closed path is closed. Closed means the first movement's
     * predecessor is the list's last element. An empty list counts as open, and so does a single
     * movement unless it points at itself.
     */
    public boolean isOpen()
    {
        boolean open = true;
        trimMovements();

        if( !movements.isEmpty() )
        {
            Movement firstMovement = movements.get( 0 );
            Movement lastMovement = firstMovement.lastMovement;
            open = ( lastMovement != movements.get( movements.size() - 1 ) );
        }
        return open;
    }

    /**
     * Appends cutObject's path to this one when an end of each lies within 0.01 of an end of the
     * other. It reverses one or both paths so that this path's end meets the other's start. Each
     * path's start is read through its first movement's predecessor, so both first movements must
     * have one. Only copies of the other movements are added; the other object stays in place for
     * the caller to remove. Example: this runs A→B and the other C→B; the two ends match, so the
     * other becomes B→C and A→B→C results.
     */
    boolean joinWith( CutObject cutObject )
    {
        boolean joined = false;
        if( movements.size() >= 1 && cutObject.movements.size() >= 1 )
        {
            Movement firstMovement = movements.get( 0 );
            Movement lastMovement = firstMovement.lastMovement;
            Movement lastMovement1 = movements.get( movements.size() - 1 );

            // Captured before any reversal. Only one branch below runs, so each test compares the
            // original ends.
            Vector3 first = lastMovement.endPoint;
            Vector3 last = lastMovement1.endPoint;
            Vector3 first1 = cutObject.movements.get( 0 ).lastMovement.endPoint;
            Vector3 last1 = cutObject.movements.get( cutObject.movements.size() - 1 ).endPoint;

            double distance = 0.01;
            if( last.isWithin( first1, distance ) )
                joined = true;
            else if( first.isWithin( first1, distance ) )
            {
                joined = true;
                reverseMovementsWithCopy();
            }
            else if( last.isWithin( last1, distance ) )
            {
                joined = true;
                cutObject.reverseMovementsWithCopy();
            }
            else if( first.isWithin( last1, distance ) )
            {
                joined = true;
                reverseMovementsWithCopy();
                cutObject.reverseMovementsWithCopy();
            }

            if( joined )
            {
                // Reads the other object's list as it stands after any reversal, because
                // reverseMovementsWithCopy replaces that list.
                for( Movement movement : cutObject.movements )
                {
                    Movement newMovement = new Movement( movement );
                    newMovement.lastMovement = movements.get( movements.size() - 1 );
                    movements.add( newMovement );
                }
            }
        }
        return joined;
    }

    /**
     * Shifts the cached program bounds by the same amount, so they need no recomputation. Movement
     * bounds are local and stay unchanged.
     */
    public void translateBy( double x, double y, double z )
    {
        position.add( x, y, z );

        programMax.add( x, y, z );
        programMin.add( x, y, z );
    }
    /**
     * Works only on a closed path whose processed list is valid for the index. breakIndex must lie
     * in 1..size-3 of movementsPost, and this is checked before anything changes. The values from
     * the first and second-to-last post movements are read before removal. Then the last two post
     * movements and the first one are dropped and the rest is relinked into a ring. Example: 10
     * post movements allow breakIndex 1 to 7, leave 7 movements, and pass breakIndex-1 to
     * bevelJoint to match the shortened list.
     */
    public void cutOpenAt( int breakIndex )
    {
        if( isOpen() )
            return;

        if( movementsPost == null || movementsPost.size() < 2 )
            return;

        if( breakIndex < 1 || breakIndex >= movementsPost.size() - 2 )
            return;

        double startAngle = movementsPost.get( 0 ).getDistance();
        double breakAngle = movementsPost.get( movementsPost.size() - 2 ).getLength();

        movementsPost.remove( movementsPost.size() - 1 );
        movementsPost.remove( movementsPost.size() - 1 );
        movementsPost.remove( 0 );
        movementsPost.get( 0 ).lastMovement = movementsPost.get( movementsPost.size() - 1 );

        PathOps.bevelJoint( this, breakIndex - 1, startAngle, breakAngle );
        // Uses the renderer from the last buildBuffers call, which is null if buffers were never
        // built.
        buildBuffers( renderer );
    }
    /**
     * Sorts a copy of the children by proximity to this object's first point, writes that order
     * back in reverse, then sorts the live list by proximity again. Afterwards it recurses into
     * every child.
     */
    public synchronized void reverseChildren()
    {
        Vector3 firstPoint = getFirstPoint();

        ArrayList<CutObject> children = this.children;
        if( this.children.size() > 1 )
        {
            ArrayList<CutObject> children1 = new ArrayList<CutObject>( children );
            PathOps.sortByProximity( children1, firstPoint );
            for( int j = 0; j < children.size(); j++ )
                children.set( j, children1.get( children.size() - j - 1 ) );
            PathOps.sortByProximity( children, firstPoint );
        }

        for( CutObject child : children )
            child.reverseChildren();
    }
    /**
     * Bakes the accumulated transform into this object's points and recenters them. Every endPoint
     * and offset is transformed in place by matrix4 times the local transform, and the bounds are
     * taken from the result. Position becomes the center of those bounds, the points are stored
     * relative to it, and rotation and scale reset to 0 and 1. Example: transformed bounds
     * (0,0)..(10,4) give position (5,2), the point (10,4) is stored as (5,2), and the bounds
     * become (-5,-2)..(5,2).
     */
    public synchronized void updateMovementBounds( Matrix4 matrix4 )
    {
        Matrix4 trans = getLocalTransform();
        Matrix4 trans1 = new Matrix4( matrix4 );
        trans1.multiply( trans );

        Movement firstM = movements.isEmpty() ? null : movements.get( 0 );
        // Only the start point of an open path is handled here. For a closed path the predecessor
        // is the list's last element, which the loop below already transforms, so handling it here
        // would transform it twice.
        Movement firstM1 = firstM != null && firstM.lastMovement != null && firstM.lastMovement != movements.get( movements.size() - 1 ) ? firstM.lastMovement : null;

        if( firstM1 != null )
        {
            trans1.transformPoint( firstM1.endPoint );
            trans1.transformPoint( firstM1.offset );
            movementMin.set( firstM1.endPoint );
            movementMax.set( firstM1.endPoint );
        }
        else if( !movements.isEmpty() )
        {
            movementMin.set( firstM.endPoint );
            movementMax.set( firstM.endPoint );
            trans1.transformPoint( movementMin );
            trans1.transformPoint( movementMax );
        }

        // Children run first with this object's full accumulated matrix, so their positions also
        // end up in the root call's space.
        for( CutObject child : children )
            child.updateMovementBounds( trans1 );

        Vector3 temp;
        Vector3 temp1;

        for( Movement movement : movements )
        {
            temp = movement.endPoint;
            temp1 = movement.offset;
            trans1.transformPoint( temp );
            trans1.transformPoint( temp1 );
            // Only endpoints widen the bounds; arc centers in offset are transformed but not
            // measured.
            movementMin.min( temp );
            movementMax.max( temp );
        }

        rotation = 0;
        scale = 1.0f;
        position.set( movementMin );
        position.add( movementMax );
        position.scale( 0.5 );
        if( !movements.isEmpty() )
        {
            for( Movement movement : movements )
            {
                temp = movement.endPoint;
                temp1 = movement.offset;
                // The points were already transformed above, so only the new center is subtracted
                // here.
                temp.subtract( position );
                temp1.subtract( position );
            }
            if( firstM1 != null )
            {
                if( firstM1 != movements.get( 0 ) )
                {
                    temp = firstM1.endPoint;
                    temp1 = firstM1.offset;
                    temp.subtract( position );
                    temp1.subtract( position );
                }
            }

            // This branch runs only when movements has entries. The processed path is transformed
            // and recentered with the same matrix and center, but it does not widen the bounds.
            if( movementsPost != null && movementsPost.size() > 0 )
            {
                for( Movement movement : movementsPost )
                {
                    temp = movement.endPoint;
                    temp1 = movement.offset;
                    trans1.transformPoint( temp );
                    trans1.transformPoint( temp1 );
                    temp.subtract( position );
                    temp1.subtract( position );
                }
                Movement lastMovement = movementsPost.get( 0 ).lastMovement;
                if( lastMovement != null && lastMovement != movementsPost.get( movementsPost.size() - 1 ) )
                {
                    temp = lastMovement.endPoint;
                    temp1 = lastMovement.offset;
                    trans1.transformPoint( temp );
                    trans1.transformPoint( temp1 );
                    temp.subtract( position );
                    temp1.subtract( position );
                }
            }
        }
        // Children's positions and this position are in the same space, so subtracting makes each
        // child relative to this object's new center and keeps the tree's layout.
        for( CutObject child : children )
            child.position.subtract( position );

        movementMin.subtract( position );
        movementMax.subtract( position );
    }

    /**
     * Draws this node under its local transform pushed on the GL matrix stack. Children drawn
     * inside the push inherit that transform, and the pop restores the caller's matrix. The source
     * path is drawn as a 2-pixel line strip and the processed path as a 3-pixel one. Vertex counts
     * are the buffer capacity divided by two floats, and colors are read as 4 unsigned bytes per
     * vertex.
     */
    public synchronized void drawLines( GL10 gl )
    {
        gl.glPushMatrix();
        applyTransform( gl );
        if( this.vertexBuffer != null && this.colorBuffer != null )
        {
            gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, vertexBuffer );
            gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer );

            gl.glLineWidth( 2.0f );
            gl.glDrawArrays( GL10.GL_LINE_STRIP, 0, vertexBuffer.capacity() / 2 );
            gl.glLineWidth( 1.0f );
        }
        if( postVertexBuffer != null && postColorBuffer != null )
        {
            gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, postVertexBuffer );
            gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, postColorBuffer );

            gl.glLineWidth( 3.0f );
            gl.glDrawArrays( GL10.GL_LINE_STRIP, 0, postVertexBuffer.capacity() / 2 );
            gl.glLineWidth( 1.0f );
        }

        // If the child list changes during iteration, the remaining children are skipped for this
        // frame and the matrix is still popped.
        try
        {
            for( CutObject child : this.children )
                child.drawLines( gl );
        }
        catch( ConcurrentModificationException E )
        {
        }

        gl.glPopMatrix();
    }
    /**
     * Draws the outline from buildSelectionOutline as separate line pairs. The matrix multiplied
     * in is a newly constructed Matrix4, not this object's transform, so the outline is drawn in
     * program-bound coordinates. Nothing is pushed when no outline has been built.
     */
    public synchronized void drawSelection( GL10 gl )
    {
        if( boundsColorBuffer == null || boundsVertexBuffer == null )
            return;

        Matrix4 trans = new Matrix4();
        gl.glPushMatrix();
        gl.glMultMatrixf( trans.values, 0 );

        gl.glVertexPointer( 2, GL10.GL_FLOAT, 0, boundsVertexBuffer );
        gl.glColorPointer( 4, GL10.GL_UNSIGNED_BYTE, 0, boundsColorBuffer );

        gl.glLineWidth( 3.0f );
        // GL_LINES pairs the 12 outline vertices into 6 segments: two for the center cross and
        // four for the box.
        gl.glDrawArrays( GL10.GL_LINES, 0, boundsVertexBuffer.capacity() / 2 );
        gl.glLineWidth( 3.0f );

        gl.glPopMatrix();
    }
    /**
     * Draws a renderer marker at each node's first point, children first, under the same nested
     * transforms as drawLines. Nodes with no movements draw no marker.
     */
    public synchronized void drawWith( GL10 gl, MapRenderer renderer )
    {
        gl.glPushMatrix();
        applyTransform( gl );

        try
        {
            for( CutObject child : this.children )
                child.drawWith( gl, renderer );
        }
        catch( ConcurrentModificationException e )
        {
        }

        Vector3 firstPoint = getFirstPoint();
        if( firstPoint != null )
        {
            gl.glTranslatef( (float) firstPoint.x, (float) firstPoint.y, 0 );
            renderer.drawMarker( gl );
        }
        gl.glPopMatrix();
    }

    /**
     * Multiplies in only the local transform; parents' transforms come from the enclosing pushes.
     */
    private void applyTransform( GL10 gl )
    {
        Matrix4 mat = getLocalTransform();
        gl.glMultMatrixf( mat.values, 0 );
    }

    /**
     * Computes extents in the space of parentMatrix times the local transform. It uses the
     * processed path when it has entries and the source path otherwise. The bounds start inverted
     * at ±Float.MAX_VALUE, so the first point sets both. A node with no points and no children
     * keeps them inverted.
     */
    private synchronized void updateProgramBoundsWith( Matrix4 parentMatrix )
    {
        Matrix4 localMatrix = getLocalTransform();
        Matrix4 worldMatrix = new Matrix4( parentMatrix );
        worldMatrix.multiply( localMatrix );

        programMin.set( Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE );
        programMax.set( -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE );

        Vector3 p = new Vector3();

        try
        {
            if( movementsPost.isEmpty() )
            {
                for( Movement m : movements )
                {
                    if( m.gCode == 2 || m.gCode == 3 )
                    {
                        m.computeOffsets();
                        p.set( m.offsetStart );
                        worldMatrix.transformPoint( p );
                        programMin.min( p );
                        p.set( m.offsetEnd );
                        worldMatrix.transformPoint( p );
                        programMax.max( p );
                    }
                    else
                    {
                        p.set( m.endPoint );
                        worldMatrix.transformPoint( p );
                        programMin.min( p );
                        programMax.max( p );
                    }
                }
            }
            else
            {
                for( Movement m : movementsPost )
                {
                    if( m.gCode == 2 || m.gCode == 3 )
                    {
                        m.computeOffsets();
                        p.set( m.offsetStart );
                        worldMatrix.transformPoint( p );
                        programMin.min( p );
                        p.set( m.offsetEnd );
                        worldMatrix.transformPoint( p );
                        programMax.max( p );
                    }
                    else
                    {
                        p.set( m.endPoint );
                        worldMatrix.transformPoint( p );
                        programMin.min( p );
                        programMax.max( p );
                        //last point
                        p.set( m.lastMovement.endPoint );
                        worldMatrix.transformPoint( p );
                        programMin.min( p );
                        programMax.max( p );
                    }
                }
            }

            // Each child is computed with this node's accumulated matrix and then widens this
            // node's bounds, so the root's bounds cover the whole tree.
            for( CutObject child : children )
            {
                child.updateProgramBoundsWith( worldMatrix );
                programMin.min( child.programMin );
                programMax.max( child.programMax );
            }
        }
        catch( Exception E )
        {
            // Any exception ends the walk; the bounds keep what was gathered before it, and only
            // the log reports it.
            Log.e( "Object", "updateProgramBounds: \n" + E.getMessage() );
        }
    }
    /**
     * Acts only when there are two or more movements. It strips leading and trailing movements
     * whose command starts with M. It then closes the loop when the start point lies within 0.01
     * of the last end; the start point is the first movement's predecessor, or the first movement
     * itself when there is none. If the first movement still has no predecessor it is removed.
     * Example: commands M, G1, G1, M lose both M entries before the closure test.
     */
    private void trimMovements()
    {
        if( movements.size() > 1 )
        {
            Movement firstM = movements.get( 0 );
            Movement lastM = movements.get( movements.size() - 1 );

            while( firstM.command.startsWith( "M" ) )
            {
                movements.remove( 0 );
                firstM = movements.get( 0 );
            }

            while( lastM.command.startsWith( "M" ) )
            {
                movements.remove( movements.size() - 1 );
                lastM = movements.get( movements.size() - 1 );
            }

            firstM = movements.get( 0 ).lastMovement != null ? movements.get( 0 ).lastMovement : movements.get( 0 );

            if( Vector3.distance( firstM.endPoint, lastM.endPoint ) < 0.01 )
                movements.get( 0 ).lastMovement = lastM;

            if( movements.get( 0 ).lastMovement == null )
                movements.remove( 0 );
        }
    }
    /**
     * Builds a new list of copies in reverse order, where each copy ends where its original's
     * predecessor ended. The first copy links to the last one, so the result is always a closed
     * ring, and the rest chain in order. Arc codes swap 2 and 3, code 1 stays, and any other code
     * becomes 2. Example: the ring A→B→C→A, stored as movements ending at B, C and A, becomes
     * movements ending at C, B and A, which is A→C→B→A. Every movement needs a predecessor, since
     * its end point is read.
     */
    public synchronized void reverseMovements()
    {
        if( movements.isEmpty() )
            return;

        ArrayList<Movement> reversedMovements = new ArrayList<Movement>();
        reversedMovements.ensureCapacity( movements.size() );

        for( int i = getMovementCount() - 1; i >= 0; i-- )
        {
            Movement nextMovement = getMovement( i );
            Movement newMovement = new Movement( getMovement( i ) );
            newMovement.endPoint.set( nextMovement.lastMovement.endPoint );
            reversedMovements.add( newMovement );
        }

        reversedMovements.get( 0 ).lastMovement = reversedMovements.get( reversedMovements.size() - 1 );
        for( int i = 1; i < getMovementCount(); i++ )
            reversedMovements.get( i ).lastMovement = reversedMovements.get( i - 1 );

        for( Movement movement : reversedMovements )
        {
            switch( movement.gCode )
            {
                case 1:
                    break;
                case 2:
                    movement.gCode = 3;
                    break;
                default:
                    movement.gCode = 2;
            }
        }
        this.movements = reversedMovements;
    }
    /**
     * Same reversal as reverseMovements, but the first copy's predecessor is a copy of the
     * original last movement, kept outside the list. The result is therefore an open path that
     * starts at the original end. Example: S→P→Q, stored as movements ending at P and Q with a
     * start predecessor at S, becomes Q→P→S.
     */
    public synchronized void reverseMovementsWithCopy()
    {
        ArrayList<Movement> reversedMovements = new ArrayList<Movement>();
        reversedMovements.ensureCapacity( movements.size() );

        for( int i = getMovementCount() - 1; i >= 0; i-- )
        {
            Movement nextMovement = getMovement( i );
            Movement newMovement = new Movement( getMovement( i ) );
            newMovement.endPoint.set( nextMovement.lastMovement.endPoint );
            reversedMovements.add( newMovement );
        }

        reversedMovements.get( 0 ).lastMovement = new Movement( getMovement( getMovementCount() - 1 ) );
        for( int i = 1; i < getMovementCount(); i++ )
            reversedMovements.get( i ).lastMovement = reversedMovements.get( i - 1 );

        for( Movement movement : reversedMovements )
        {
            switch( movement.gCode )
            {
                case 1:
                    break;
                case 2:
                    movement.gCode = 3;
                    break;
                default:
                    movement.gCode = 2;
            }
        }
        this.movements = reversedMovements;
    }
    /**
     * Applies the type to this object and every descendant.
     */
    public void setCutType( int type )
    {
        this.cutType = type;
        for( CutObject cutObject : children )
            cutObject.setCutType( cutType );
    }
    /**
     * Same effect as setCutType(CUT_INSIDE).
     */
    public void setCutTypeInside()
    {
        cutType = CutObject.CUT_INSIDE;
        setCutType( cutType );
    }
    public void setCutTypeOnLine()
    {
        cutType = CutObject.CUT_ON_LINE;
        setCutType( cutType );
    }
    public void setPosition( double x, double y, double z )
    {
        position.set( x, y, z );
    }
    public void setScale( double scale )
    {
        this.scale = scale;
    }
    public void setPositionX( double x )
    {
        position.x = x;
    }
    public void setPositionY( double y )
    {
        position.y = y;
    }
    /**
     * Points each movement back at this object; needed whenever the list is replaced, as in
     * fromJson.
     */
    public void linkMovements()
    {
        if( movements != null )
            for( Movement movement : movements )
                movement.parentObject = this;
    }
    public void linkMovementsPost()
    {
        if( movementsPost != null )
            for( Movement movement : movementsPost )
                movement.parentObject = this;
    }
    /**
     * Recursively sets parent on each descendant; getWorldTransform follows these links upward.
     */
    public void linkChildren()
    {
        if( children != null )
            for( CutObject child : children )
            {
                child.parent = this;
                child.linkChildren();
            }
    }
    /**
     * Applies the uri to this object and every descendant.
     */
    public void setUri( Uri uri )
    {
        this.uri = uri;
        for( CutObject childObject : children )
            childObject.setUri( uri );
    }

    /**
     * Writes every persisted field under the keys fromJson reads, plus objectId and isOpen.
     * fromJson reads neither back, so a reloaded object gets a new random id. Calling isOpen here
     * trims this object's movements before they are written. Children are written recursively
     * through childrenToJson. A JSONException is printed and the partly filled object is returned.
     */
    public JSONObject toJson()
    {
        JSONObject jCutObject = new JSONObject();
        try
        {
            jCutObject.put( "mDate", date );
            if( uri != null )
                jCutObject.put( "mUri", uri.toString() );

            if( objectId != null )
                jCutObject.put( "objectId", objectId.toString() );

            jCutObject.put( "mName", name );
            jCutObject.put( "mFile", file );
            jCutObject.put( "mInside", inside );
            jCutObject.put( "isOpen", isOpen() );
            jCutObject.put( "mCutType", cutType );
            jCutObject.put( "mMovementMin", movementMin.toJson() );
            jCutObject.put( "mMovementMax", movementMax.toJson());

            jCutObject.put( "mProgramMin", programMin.toJson() );
            jCutObject.put( "mProgramMax", programMax.toJson() );

            jCutObject.put( "mPosition", position.toJson() );

            // A NaN read back from a file without these keys is left out again, as put would throw.
            if( !Double.isNaN( rotation ) )
                jCutObject.put( "mRotation", rotation );
            if( !Double.isNaN( scale ) )
                jCutObject.put( "mScale", scale );
            jCutObject.put( "mPartsDiscoveryOn", this.partsDiscoveryOn );
            jCutObject.put( "mPartsDiscovered", this.partsDiscovered );
            jCutObject.put( "mPierces", this.pierces );
            jCutObject.put("mOffsetOn", this.offsetOn);
            jCutObject.put( "mAutoPiercePointsOn", this.autoPiercePointsOn );
            jCutObject.put( "mAllowProcessing", this.allowProcessing );
            jCutObject.put( "mLengthOfCutsTotal", this.cutsLength );
            jCutObject.put( "mLengthOfNonCutsTotal", this.nonCutsLength );

            jCutObject.put( "mMovements", Movement.toJsonArray( movements ) );
            jCutObject.put( "mMovementsPost", Movement.toJsonArray( movementsPost ));
            jCutObject.put( "mChildren", CutObject.childrenToJson( this.children ) );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        return jCutObject;
    }

    /**
     * Links the new movement to the current last one and widens the local movement bounds; the
     * first movement added sets the bounds outright and gets no predecessor from here. An invalid
     * movement is logged but still added.
     */
    public synchronized void addMovement( Movement movement )
    {
        if( movements.size() > 0 )
            movement.lastMovement = movements.get( movements.size() - 1 );

        if( !movement.isValid() )
            Log.e( "Object", "Corrupt movement detected!" );

        movements.add( movement );
        if( movements.size() == 1 )
        {
            movementMin.set( movement.endPoint );
            movementMax.set( movement.endPoint );
        }
        else
        {
            movementMin.min( movement.endPoint );
            movementMax.max( movement.endPoint );
        }
    }
    /**
     * Starts collectPartCopies at this node with a newly constructed Matrix4, so any parent
     * transforms are not applied.
     */
    public ArrayList<CutObject> getPartCopies()
    {
        ArrayList<CutObject> children = new ArrayList<CutObject>();
        collectPartCopies( children, new Matrix4() );
        return children;
    }
    /**
     * Also sets the parent link, which adding to children directly does not do.
     */
    public synchronized void addChild( CutObject cutObject )
    {
        cutObject.parent = this;
        this.children.add( cutObject );
    }

    /**
     * Passes a newly constructed Matrix4 as the parent matrix, so any parents' transforms are not
     * included; call it on the root to get bounds for the whole tree.
     */
    public void updateProgramBounds()
    {
        Matrix4 parentMatrix = new Matrix4();
        updateProgramBoundsWith( parentMatrix );
    }
    /**
     * Builds 12 line vertices: a cross with arms of length 4, and a box padded by 7 on each side
     * of the program bounds. When a rotation is set, a copy is baked and recentered with
     * updateMovementBounds, and its program bound vectors replace this object's. Example: bounds
     * (0,0)..(20,10) give center (10,5), half size (10,5), and corners (-7,-7), (27,-7), (27,17),
     * (-7,17).
     */
    public synchronized void buildSelectionOutline()
    {
        ArrayList<Vector3> outline = new ArrayList<Vector3>();

        if( rotation != 0 )
        {
            CutObject copy = new CutObject( this );
            copy.updateMovementBounds( new Matrix4() );
            copy.updateProgramBounds();

            programMax = copy.programMax;
            programMin = copy.programMin;
        }

        Vector3 center = new Vector3( programMin );
        center.add( this.programMax );
        center.scale( 0.5f );

        Vector3 size = new Vector3( programMax );
        size.subtract( programMin );
        size.scale( 0.5 );

        Vector3 p1 = new Vector3( center.x - size.x - 7, center.y - size.y - 7, 0 );
        Vector3 p2 = new Vector3( center.x + size.x + 7, center.y - size.y - 7, 0 );
        Vector3 p3 = new Vector3( center.x + size.x + 7, center.y + size.y + 7, 0 );
        Vector3 p4 = new Vector3( center.x - size.x - 7, center.y + size.y + 7, 0 );

        // With no movements the cross sits at the center of the bounds; otherwise it sits at
        // position.
        if( movements.isEmpty() )
        {
            Vector3 mPoint1 = new Vector3( ( programMin.x + programMax.x ) / 2, ( programMin.y + programMax.y ) / 2, 0 );
            outline.add( new Vector3( mPoint1.x - 4, mPoint1.y, 0 ) );
            outline.add( new Vector3( mPoint1.x + 4, mPoint1.y, 0 ) );
            outline.add( new Vector3( mPoint1.x, mPoint1.y - 4, 0 ) );
            outline.add( new Vector3( mPoint1.x, mPoint1.y + 4, 0 ) );
        }
        else
        {
            outline.add( new Vector3( position.x - 4, position.y, 0 ) );
            outline.add( new Vector3( position.x + 4, position.y, 0 ) );
            outline.add( new Vector3( position.x, position.y - 4, 0 ) );
            outline.add( new Vector3( position.x, position.y + 4, 0 ) );
        }
        outline.add( p1 );
        outline.add( p2 );
        outline.add( p2 );
        outline.add( p3 );
        outline.add( p3 );
        outline.add( p4 );
        outline.add( p4 );
        outline.add( p1 );

        // Two 4-byte floats and one packed int color per vertex, which is 96 and 48 bytes for the
        // 12 vertices.
        boundsVertexBuffer = ByteBuffer.allocateDirect( outline.size() * 2 * 4 ).order( ByteOrder.nativeOrder() ).asFloatBuffer();
        boundsColorBuffer = ByteBuffer.allocateDirect( outline.size() * 4 ).order( ByteOrder.nativeOrder() ).asIntBuffer();

        for( Vector3 vector3 : outline )
        {
            boundsVertexBuffer.put( (float) vector3.x );
            boundsVertexBuffer.put( (float) vector3.y );

            boundsColorBuffer.put( 0x88FFFFFF );
        }
        boundsVertexBuffer.position( 0 );
        boundsColorBuffer.position( 0 );
    }
    /**
     * Follows parent links up to the root, putting each ancestor's transform before this one's
     * local transform. An object whose parent link was never set is treated as a root.
     */
    public Matrix4 getWorldTransform()
    {
        Matrix4 m = getLocalTransform();

        if( parent != null )
        {
            Matrix4 parentMatrix = parent.getWorldTransform();
            parentMatrix.multiply( m );
            return parentMatrix;
        }
        return m;
    }
    /**
     * Builds a rotation about Z, a translation and a uniform scale as separate matrices. It
     * multiplies the rotation by the scale, then the translation by that product, and returns the
     * translation matrix holding the result. New matrices are made on every call, so callers may
     * modify the result.
     */
    public synchronized Matrix4 getLocalTransform()
    {
        Matrix4 rot = new Matrix4();
        Matrix4 pos = new Matrix4();
        Matrix4 sca = new Matrix4();
        {
            rot.setAxisAngleRotation( (float) rotation, 0, 0, 1 );
            pos.setTranslationVector( position );
            sca.setScale( (float) scale, (float) scale, (float) scale );
        }

        Matrix4 m;
        {
            {
                rot.multiply( sca );
                pos.multiply( rot );
            }
            m = pos;
        }
        return m;
    }
    /**
     * Maps world points back into this object's local space.
     */
    public Matrix4 getInverseTransform()
    {
        Matrix4 m = getWorldTransform();
        m.invert();
        return m;
    }

    /**
     * Rebuilds GL buffers for the whole subtree, children first. The source and processed paths
     * each get a vertex buffer and a color buffer chosen by cutType. An empty source list clears
     * its buffers. The selection outline is rebuilt last, so program bounds should be current
     * before this call.
     */
    public synchronized void buildBuffers( MapRenderer renderer )
    {
        this.renderer = renderer;
        for( CutObject child : children )
            child.buildBuffers( renderer );

        if( this.movements == null || this.movements.size() == 0 )
        {
            colorBuffer = null;
            vertexBuffer = null;
        }

        int vertexCount = countVertices( movements );
        if( vertexCount > 0 )
        {
            vertexBuffer = createVertexBuffer( renderer, movements, vertexCount );

            // With a cutType outside the three constants no color buffer is assigned, and
            // drawLines then skips that path.
            if( cutType == CUT_OUTSIDE )
                colorBuffer = createColorBuffer( movements, vertexCount, 0xFFFF44AA );
            if( cutType == CUT_ON_LINE )
                colorBuffer = createColorBuffer( movements, vertexCount, 0xFF0044AA );
            if( cutType == CUT_INSIDE )
                colorBuffer = createColorBuffer( movements, vertexCount, 0xFFFFAAAA );
        }

        vertexCount = countVertices( movementsPost );
        if( vertexCount > 0 )
        {
            postVertexBuffer = createVertexBuffer( renderer, movementsPost, vertexCount );

            if( cutType == CUT_OUTSIDE )
                postColorBuffer = createColorBuffer( movementsPost, vertexCount, 0xFFFFAA33 );
            if( cutType == CUT_ON_LINE )
                postColorBuffer = createColorBuffer( movementsPost, vertexCount, 0xFFAAFFAA );
            if( cutType == CUT_INSIDE )
                postColorBuffer = createColorBuffer( movementsPost, vertexCount, 0xFFFFAAAA );
        }
        buildSelectionOutline();
    }

    /**
     * Removes movements whose start and end are near by isNear with 0.08, relinking the follower
     * to the previous movement. If the removed movement was last in a closed path, the first
     * movement is relinked to the new last one so the ring stays closed. The index steps back
     * after each removal so the movement now at that index is tested too. Index 0 is never tested,
     * and openness is decided once at the start.
     */
    public void removeDuplicateMovements()
    {
        boolean open = isOpen();
        int i = 1;
        while( i < movements.size() )
        {
            Movement m = movements.get( i );
            Vector3 v1 = m.lastMovement.endPoint;
            Vector3 v2 = m.endPoint;
            if( v1.isNear( v2, 0.08 ) && i != movements.size() )
            {
                movements.remove( i );
                if( movements.isEmpty() )
                    return;

                if( i < movements.size() )
                    movements.get( i ).lastMovement = movements.get( i - 1 );
                else if( !open )
                    movements.get( 0 ).lastMovement = movements.get( movements.size() - 1 );

                i--;
            }
            i++;
        }

        for( CutObject child : children )
            child.removeDuplicateMovements();

        // After a merge, the absorbed child is removed and i1 steps back so the grown child is
        // compared with the remaining children again. Example: A=P→Q, B=R→S, C=Q→R. A absorbs C to
        // become P→Q→R, and on the repeated pass A absorbs B.
        for( int i1 = 0; i1 < children.size(); i1++ )
        {
            boolean joined = false;

            CutObject cutObject = children.get( i1 );
            for( int j = i1 + 1; j < children.size(); j++ )
            {
                CutObject cutObject1 = children.get( j );
                if( cutObject.joinWith( cutObject1 ) )
                {
                    joined = true;
                    children.remove( j );
                    j--;
                }

            }
            if( joined )
                i1--;
        }
    }
    /**
     * Copies both movement lists and relinks the copies among themselves. A closed source becomes
     * a ring, and an open one chains in order behind a copy of its start predecessor; the
     * processed list follows the openness of the source's movements. Bounds and settings are
     * copied, the date is set to now, and the name gets a copy suffix. Children are copied
     * recursively and attached with addChild after any children this object already has. Locks
     * this object first, then the source.
     */
    public synchronized void copyFrom( CutObject copyFrom )
    {
        synchronized( copyFrom )
        {
            this.movements = new ArrayList<Movement>();
            this.movementsPost = new ArrayList<Movement>();

            int i = 0;

            for( i = 0; i < copyFrom.movements.size(); i++ )
                this.movements.add( new Movement( copyFrom.movements.get( i ) ) );

            if( this.movements.size() > 0 )
            {
                if( !copyFrom.isOpen() ) // closed
                {
                    // The modulo wraps, so the first copy's predecessor is the last copy.
                    for( i = 0; i < this.movements.size(); i++ )
                        this.movements.get( ( i + 1 ) % this.movements.size() ).lastMovement = this.movements.get( i );
                }
                else
                {
                    if( copyFrom.movements.get( 0 ).lastMovement != null )
                        this.movements.get( 0 ).lastMovement = new Movement( copyFrom.movements.get( 0 ).lastMovement );

                    for( i = 1; i < this.movements.size(); i++ )
                        this.movements.get( i ).lastMovement = this.movements.get( i - 1 );
                }
            }

            for( i = 0; i < copyFrom.movementsPost.size(); i++ )
                this.movementsPost.add( new Movement( copyFrom.movementsPost.get( i ) ) );

            if( !this.movementsPost.isEmpty() )
            {
                if( !copyFrom.isOpen() ) // closed
                {
                    for( i = 0; i < this.movementsPost.size(); i++ )
                        this.movementsPost.get( ( i + 1 ) % this.movementsPost.size() ).lastMovement = this.movementsPost.get( i );
                }
                else
                {
                    for( i = 1; i < this.movementsPost.size(); i++ )
                        this.movementsPost.get( i ).lastMovement = this.movementsPost.get( i - 1 );
                }
            }
            if( !this.movementsPost.isEmpty() )
                if( copyFrom.movementsPost.get( 0 ).lastMovement != null )
                    this.movementsPost.get( 0 ).lastMovement = new Movement( copyFrom.movementsPost.get( 0 ).lastMovement );

            this.movementMin.set( copyFrom.movementMin );
            this.movementMax.set( copyFrom.movementMax );
            this.programMin.set( copyFrom.programMin );
            this.programMax.set( copyFrom.programMax );
            this.position.set( copyFrom.position );
            this.scale = copyFrom.scale;
            this.rotation = copyFrom.rotation;
            this.partsDiscoveryOn = copyFrom.partsDiscoveryOn;
            this.pierces = copyFrom.pierces;
            this.cutsLength = copyFrom.cutsLength;
            this.nonCutsLength = copyFrom.nonCutsLength;
            date = Utils.app.currentDate;
            this.inside = copyFrom.inside;
            this.offsetOn = copyFrom.offsetOn;
            this.autoPiercePointsOn = copyFrom.autoPiercePointsOn;
            this.allowProcessing = copyFrom.allowProcessing;
            this.cutType = copyFrom.cutType;

            if( copyFrom.file != null)
                this.file = new String( copyFrom.file );
            // Example: "Bracket" becomes "Bracket (copy 1)", and copying that gives "Bracket (copy
            // 2)". A name that starts with " (copy" has idx 0 and is treated as an original. A
            // reloaded "X (copy 3)" has copyIndex 0, so its copy is named "X (copy 1)".
            if( copyFrom.name != null )
            {
                int idx = copyFrom.name.indexOf( " (copy" );
                if( idx > 0 )
                {
                    this.copyIndex = copyFrom.copyIndex + 1;
                    this.name = copyFrom.name.substring( 0, idx ) + " (copy " + copyIndex + ")";
                }
                else
                {
                    this.copyIndex = 1;
                    this.name = copyFrom.name + " (copy " + copyIndex + ")";
                }
            }
            else
            {
                this.copyIndex = 1;
                // Without a name, the label uses RenderView.selectedIndex.
                this.name = "Part " + RenderView.selectedIndex + " (copy " + copyIndex + ")";
            }

            for( i = 0; i < copyFrom.children.size(); i++ )
            {
                CutObject addObject;

                // copyFrom itself sets neither uri nor loadedFromJson, so this branch carries them
                // over from the child. In the other branch the copy keeps the uri that was current
                // at construction.
                if( copyFrom.loadedFromJson )
                {
                    addObject = new CutObject();
                    addObject.loadedFromJson = copyFrom.children.get( i ).loadedFromJson;
                    addObject.file = copyFrom.children.get( i ).file;
                    addObject.uri = copyFrom.children.get( i ).uri;
                    addObject.name = copyFrom.children.get( i ).name;
                    addObject.copyFrom( copyFrom.children.get( i ) );
                }
                else
                {
                    addObject = new CutObject();
                    addObject.copyFrom( copyFrom.children.get( i ) );
                }
                addChild( addObject );
            }
        }
    }
    /**
     * Flattens the subtree into dest in world space, visiting children by cut type: inside first,
     * then outside, then on-line, each recursively. This object's own path comes last, taken from
     * the processed list when it has entries. It is written as a code-0 move to the start point
     * and a code-1 entry at that same point tagged with an mCode chosen by cut type. Copies of
     * every movement follow, with end points transformed, and arc centers too for codes 2 and 3. A
     * closing code-1 copy of the last entry carries its own mCode.
     */
    public synchronized void collectMovements( ArrayList<Movement> dest, Matrix4 matrix )
    {
        Matrix4 localMatrix = getLocalTransform();
        Matrix4 worldMatrix =  new Matrix4( matrix );
        worldMatrix.multiply( localMatrix );

        for( CutObject child : children )
        {
            if( child.cutType == CutObject.CUT_INSIDE )
            {
                try
                {
                    // Logging only; the catch covers a child without an id.
                    Log.d( "test022", "traversing child objects: " + child.objectId.toString() );
                }
                catch( Exception e )
                {
                    Log.d( "test022", e.getMessage() );
                }

                child.collectMovements( dest, worldMatrix );
            }
        }
        for( CutObject child : children )
        {
            if( child.cutType == CutObject.CUT_OUTSIDE )
            {
                try
                {
                    Log.d( "test022", "traversing child objects: " + child.objectId.toString() );
                }
                catch( Exception e )
                {
                    Log.d( "test022", e.getMessage() );
                }
                child.collectMovements( dest, worldMatrix );
            }
        }
        for( CutObject child : children )
        {
            if( child.cutType == CutObject.CUT_ON_LINE )
            {
                try
                {
                    Log.d( "test022", "traversing child objects: " + child.objectId.toString() );
                }
                catch( Exception e )
                {
                    Log.d( "test022", e.getMessage() );
                }

                child.collectMovements( dest, worldMatrix );
            }
        }
        ArrayList<Movement> sourceMovements = movementsPost != null && movementsPost.size() > 0 ? movementsPost : movements;
        if( sourceMovements.size() > 0 )
        {
            Movement moveObject = new Movement();
            moveObject.gCode = 0;

            if( sourceMovements.get( 0 ).lastMovement == null )
                moveObject.endPoint.set( sourceMovements.get( 0 ).endPoint );
            else
                moveObject.endPoint.set( sourceMovements.get( 0 ).lastMovement.endPoint );

            moveObject.parentObject = this;
            worldMatrix.transformPoint( moveObject.endPoint );
            dest.add( moveObject );

            Movement lineSegment = new Movement( moveObject );
            if( cutType == CUT_OUTSIDE )
                lineSegment.mCode = 6;
            if( cutType == CUT_ON_LINE )
                lineSegment.mCode = 7;
            if( cutType == CUT_INSIDE )
                lineSegment.mCode = 9;
            lineSegment.gCode = 1;
            lineSegment.parentObject = this;
            dest.add( lineSegment );

            Movement curveSegment = null;
            for( Movement movement : sourceMovements )
            {
                // Sets parentObject on the source movement itself as well as on the copy.
                movement.parentObject = this;
                curveSegment = new Movement();
                movement.copyBufferTo( curveSegment );
                curveSegment.gCode = movement.gCode;
                curveSegment.endPoint.set( movement.endPoint );
                curveSegment.parentObject = this;
                worldMatrix.transformPoint( curveSegment.endPoint );
                if( movement.gCode == 2 || movement.gCode == 3 )
                {
                    curveSegment.offset.set( movement.offset );
                    worldMatrix.transformPoint( curveSegment.offset );
                }
                dest.add( curveSegment );
            }
            // Copies the final path movement just added, so the closing entry sits at the path's
            // end.
            moveObject = new Movement( dest.get( dest.size() - 1 ) );
            moveObject.gCode = 1;

            if( cutType == CUT_OUTSIDE || cutType == CUT_ON_LINE )
                moveObject.mCode = 8;
            if( cutType == CUT_INSIDE )
                moveObject.mCode = 10;
            moveObject.parentObject = this;

            dest.add( moveObject );
        }
    }

    /**
     * Searches the processed-path endpoints of this object and its descendants in world space. A
     * point counts only if it is strictly closer than nearDistance, which then shrinks, so the
     * result covers the nearest point in the whole subtree. Pass the pick radius as nearDistance:
     * if nothing is closer, hitResult is left untouched and the radius is returned unchanged.
     * Objects without a processed path are never hit.
     */
    public double findNearestPoint( Vector3 targetPoint, CutObject.HitResult hitResult, double nearDistance )
    {
        Matrix4 worldMatrix = getWorldTransform();

        Vector3 worldPoint = new Vector3();
        for( int i = 0; i < movementsPost.size(); i++ )
        {
            Movement globalMovement = movementsPost.get( i );
            worldPoint.set( globalMovement.endPoint );
            worldMatrix.transformPoint( worldPoint );
            double dist = Vector3.distance( worldPoint, targetPoint );
            if( dist < nearDistance )
            {
                hitResult.index = i;
                hitResult.cutObject = this;
                hitResult.movement = movementsPost.get( i );
                nearDistance = dist;
            }
        }
        for( CutObject child : children )
            nearDistance = child.findNearestPoint( targetPoint, hitResult, nearDistance );

        return nearDistance;
    }
    /**
     * Toggles inside and reverses the movements of this object and every descendant;
     * reverseMovements always leaves each path as a closed ring.
     */
    public void flipDirection()
    {
        inside = !inside;
        reverseMovements();
        for( CutObject child : children )
            child.flipDirection();
    }
    /**
     * Returns a copy of the start point: the processed path's predecessor when set, else the
     * source path's predecessor, else its first endpoint. Returns null when neither list supplies
     * one.
     */
    public synchronized Vector3 getFirstPoint()
    {
        if( movementsPost.size() > 0 && movementsPost.get( 0 ).lastMovement != null )
            return new Vector3( movementsPost.get( 0 ).lastMovement.endPoint );

        if( movements.size() > 0 )
        {
            if( movements.get( 0 ).lastMovement == null )
                return new Vector3( movements.get( 0 ).endPoint );
            return new Vector3( movements.get( 0 ).lastMovement.endPoint );
        }
        return null;
    }

    /**
     * Copy of the final endpoint, preferring the processed path; null when both lists are empty.
     */
    public Vector3 getLastMovementPoint()
    {
        if( movementsPost.size() > 0 )
            return new Vector3( movementsPost.get( movementsPost.size() - 1 ).endPoint );

        if( movements.size() > 0 )
            return new Vector3( movements.get( movements.size() - 1 ).endPoint );

        return null;
    }
    /**
     * Appends world-space start and end points, children before this object. The two lists can
     * differ in length. For example, a processed path with no start predecessor and an empty
     * source list gives a last point but no first point.
     */
    public synchronized void collectPoints( ArrayList<Vector3> firstPoints, ArrayList<Vector3> lastPoints, Matrix4 matrix )
    {
        Matrix4 localMatrix = getLocalTransform();
        Matrix4 worldMatrix =  new Matrix4( matrix );
        worldMatrix.multiply( localMatrix );

        for( CutObject child : children )
            child.collectPoints( firstPoints, lastPoints, worldMatrix );

        Vector3 firstPoint = getFirstPoint();
        if( firstPoint != null )
        {
            worldMatrix.transformPoint( firstPoint );
            firstPoints.add( firstPoint );
        }
        Vector3 lastPoint = getLastMovementPoint();
        if( lastPoint != null )
        {
            worldMatrix.transformPoint( lastPoint );
            lastPoints.add( lastPoint );
        }
    }

    public double getProgramHeight(){ return programMax.getY() - programMin.getY(); }
    /**
     * The index goes straight to ArrayList.get, so an out-of-range value throws.
     */
    public Movement getMovement( int index ){ return movements.get( index ); }

    public int getMovementCount(){ return movements.size(); }

    /**
     * Filled by findNearestPoint; index -1 and null fields mean nothing was within range.
     */
    public static class HitResult
    {
        public HitResult()
        {
        }

        public CutObject cutObject = null;
        public Movement movement = null;
        public int index = -1;
    }
}
