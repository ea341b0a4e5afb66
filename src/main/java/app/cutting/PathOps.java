package app.cutting;

import com.dalranix.gofabcnc.Global;
import com.dalranix.gofabcnc.rendererGL.MapRenderer;
import com.dalranix.gofabcnc.rendererGL.RenderView;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PathOps {

	public static int mode = 1; //0 = linear ,1 = arc
	private static Lock lock = new ReentrantLock();

	public static void cutAtDistance(ArrayList<Movement> m, double dist){

		// m grows inside the loop, so the walk runs on over the copies just appended. Each copy is
		// linked to the previous last item. For example, lengths 3 and 4 with dist 5 copy the
		// first whole (dist becomes 2), then copy the second and end it 2 along its path.
		for(int k = 0; k < m.size(); k++){
			Movement segment = m.get(k);

			double segLength = segment.getLength();
			Movement pNew = new Movement(segment);
			pNew.lastMovement = m.get(m.size()-1);
			m.add(pNew);
			if(segLength < dist){
				dist -= segLength;
			}else {
				pNew.setLength(dist);
				break;
			}
		}
	}

	public static void bevelJoint(CutObject c, int movementPos, double size, double juncSize){

		ArrayList<Movement> m = c.movementsPost;

		Movement pCorner = m.get(movementPos);
		Movement pNext = m.get((movementPos+1)%(m.size()));

		//Move the beginning, don't append to the end
		if(movementPos != m.size()-1){
			// Moves movementPos+1 items from the front to the back, so pNext becomes index 0 and
			// pCorner the last item. For example, with size 5 and movementPos 1, old index 2
			// becomes first. pCorner and pNext were read before this so they still name the same
			// segments.
			int cnt = movementPos;
			for(int k = 0; k <= cnt; k++){
				m.add(m.remove(0));
			}
		}



		Matrix4 rotation = new Matrix4();
		rotation.setAxisAngleRotation(-0.7853982F, 0.0F, 0.0F, 1.0F);

		// A limit of 0 skips the small-segment null check in offsetPoint.
		Vector3 pOff = offsetPoint(pNext, 0); //Tangent direction at the start of the next segment
		pOff.scale(size);


		Vector3 pNew = new Vector3(pOff);
		// Scaled by √2/2 ≈ 0.707 of size before the rotation about z.
		pNew.scale(Math.sqrt(2)*0.5);
		rotation.transformPoint(pNew);

		//Translate to junction
		pOff.add(pCorner.endPoint);
		pNew.add(pCorner.endPoint);

		Vector3 pFinal = pCorner.endPoint;

		Vector3 offset = new Vector3(pOff);
		offset.add(pFinal);
		offset.scale(0.5);

		//Edge from pOff to the junction
		Vector3 leftStart = new Vector3(pOff);
		Vector3 junction = new Vector3(pFinal);
		Movement pLeft = new Movement(leftStart,junction);

		// Mode 0 gives straight edges and mode 1 arcs centred midway between pOff and the
		// junction. Any other value leaves gCode as constructed.
		if(mode == 0){
			pLeft.gCode = 1;
		}else if(mode == 1){
			Vector3 leftCenter = new Vector3(offset);
			pLeft.offset = leftCenter;
			pLeft.gCode = 3;
		}

		//Edge from the junction to pNew
		Movement pRight = new Movement(junction,pNew);
		if(mode == 0){
			pRight.gCode = 1;
		}else if(mode == 1){
			Vector3 rightCenter = new Vector3(offset);
			pRight.offset = rightCenter;
			pRight.gCode = 3;
		}

		cutAtDistance(m, juncSize);

		//Attach the joint edges at both ends of the path
		m.get(0).lastMovement = pLeft;
		m.add(0, pLeft);
		pRight.lastMovement = m.get(m.size()-1);
		m.add(pRight);

	}

	public static void resolveFolds(CutObject c, double size, double juncSize, ArrayList<CutObject> others){

		if(c.cutType == CutObject.CUT_INSIDE){
			return;
		}
		// tryLock is reentrant, so the recursive calls below on the same thread get the lock; a
		// call from another thread while it is held returns at once and does nothing. Every exit
		// inside the try unlocks once in the finally.
		if(!lock.tryLock()){return;}
		try{
			double tanLength = size/c.getScale();

			for(CutObject child : c.children){

				resolveFolds(child, tanLength, juncSize, c.children);
			}

			if(c.getMovementCount() < 3){
				return;
			}
			if(c.isOpen()){
				return;
			}
			if(!c.allowProcessing){
				return;
			}

			ArrayList<Movement> m = c.movementsPost;
			double limit = tanLength*0.2;

			//Get a list of points on the shape that can take an arc the right size
			int elegible = -1;
			Matrix4 m_localF = c.getWorldTransform();

			double maxDist = -1;



			// Halves tanLength until a corner qualifies or it drops under 0.2 of its start.
			// Starting at T this tries T, 0.5T and 0.25T, then stops at 0.125T.
			while(elegible == -1 && tanLength >= limit){
				for(int f = 0; f < m.size(); f++){

					int prev = (f+1)%m.size();
					Movement pNextSeg = m.get(prev);

					Candidate cPt = new Candidate(); //one per each evaluation point

					Vector3 tangent = offsetPoint(pNextSeg, tanLength*0.2); //Tangent direction a small distance along the next segment

					if (tangent != null) {

						Vector3 pNew = new Vector3(tangent);
						pNew.scale(tanLength);
						pNew.add(m.get(f).endPoint);

						cPt.point = pNew;
						cPt.distance = Vector3.planarDistance(cPt.point, m.get(f).endPoint);



						Vector3 pLeft = new Vector3(pNew);
						Vector3 pRight = new Vector3(m.get(f).endPoint);

						//Move out along tangent
						tangent.scale(tanLength*0.05);
						pLeft.add(tangent);
						pRight.add(tangent);

						Vector3 pFinal = new Vector3(pLeft);
						pFinal.add(pRight);
						pFinal.scale(0.5);


						Vector3 pTemp = new Vector3(pLeft);
						Vector3 pTemp2 = new Vector3(pRight);
						m_localF.transformPoint(pTemp);
						m_localF.transformPoint(pTemp2);
						m_localF.transformPoint(pFinal);


						//Build the two candidate arc edges in world coordinates
						cPt.leftEdge = new Movement(pTemp,pTemp2);
						cPt.leftEdge.offset = new Vector3(pFinal);

						cPt.rightEdge = new Movement(pTemp,pTemp2);
						cPt.rightEdge.offset = new Vector3(pFinal);



						cPt.leftEdge.gCode = 2;
						cPt.rightEdge.gCode = 3;


						m_localF.transformPoint(cPt.point);

						//Reject corners where the path folds back on itself
						Vector3 v1_ = new Vector3(m.get(f).lastMovement.endPoint);
						Vector3 v2_ = new Vector3(m.get(f).endPoint);
						Vector3 v3_ = new Vector3(m.get((f+1)%m.size()).endPoint);

						v2_.sub(v1_);
						v3_.sub(v1_);

						v1_.set(v2_);
						v1_.cross(v3_);

						boolean cp_ = true;

						// A positive z turn whose back and forward edges form an acute angle (dot
						// > 0) is a fold and blocks this corner. m.get(f).lastMovement must be non-null
						// here; smoothShape links a closed path into a ring.
						if(v1_.z > 0.0){
							v1_.set(m.get(f).lastMovement.endPoint);
							v1_.sub(m.get(f).endPoint);

							v2_.set(m.get((f+1)%m.size()).endPoint);
							v2_.sub(m.get(f).endPoint);

							v1_.normalize();
							v2_.normalize();

							if (v1_.dot(v2_) > 0.0){cp_ = false;}
						}
						if (!cp_) {cPt.blocked = true;}


						// Inside shapes test against themselves and their children. Outside shapes
						// test against the list they were passed, which holds this shape too.
						if(c.inside){
							testCandidate(c,cPt);
							//look at children
							for(CutObject cChild : c.children){
								testCandidate(cChild,cPt);
							}
						}else {
							for(CutObject cOutside : others){
								testCandidate(cOutside, cPt);
							}
						}

						if(!cPt.blocked){
							// Keeps the first unblocked corner, then any later one with strictly
							// more room.
							if(elegible != -1){
								if(cPt.distance > maxDist){
									if(!cPt.blocked){
										maxDist = cPt.distance;
										elegible = f;
									}
								}
							}else {
								if(!cPt.blocked){
									elegible = f;
									maxDist = cPt.distance;
								}
							}
						}
					}
				}
				// A pass is rejected when even the best corner has less than 0.75 of tanLength of
				// room. The room can be lowered by checkSegments to the nearest approach of
				// another segment.
				if(maxDist < tanLength*0.75){elegible = -1;}
				if(elegible == -1){
					tanLength *= 0.5;
				}
			}

			if(elegible == -1){

				return; //no sign of anything
			}

			bevelJoint(c,elegible,tanLength,juncSize);
		}finally {

			lock.unlock();
		}
	}

    //Mark each CutObject as inside or outside, attach inside shapes to their closest outside parent
    //and drop the attached ones from the list
    private static void assignSides(ArrayList<CutObject> cList, int[] lowestVertices, Movement[] lowestSegments, boolean deleteInside){

        //Fill intersection array
        ArrayList<ArrayList<CutObject>> cHits = new ArrayList<>();
	    ArrayList<ArrayList<Double>> dHits = new ArrayList<>();


        for(int k = 0; k < cList.size(); k++){
            CutObject cObject = cList.get(k);

            cHits.add(new ArrayList<>()); //Assign empty list to every cut object index
	        dHits.add(new ArrayList<>());

            //Find the movement with the lowest x
            Movement pLowest = cObject.getMovement(0);
            lowestVertices[k] = 0;
            for(int m = 1; m <cObject.getMovementCount(); m++){
                Movement pTest = cObject.getMovement(m);
                // With <=, ties on x pick the last such movement.
                if(pTest.endPoint.x <= pLowest.endPoint.x){
                    lowestVertices[k] = m;
                    pLowest = pTest;
                }
            }


            //Make a small arbitrary offset so we don't intersect at the lowest part
            Vector3 pStart = new Vector3(pLowest.endPoint);
            pStart.z += 1.0;

            //Cast a long ray towards negative x
            Vector3 pEnd = new Vector3(pStart);
            pEnd.x -= 4096;
            // The ray ends 4096 towards negative x, with its y shifted by a random amount in [-8,
            // -4).
            pEnd.y += 4.0*Math.random() - 8;

            lowestSegments[k] = new Movement(pStart,pEnd);
            int intersectionCount = 0;

            //iterate through all shapes, but not k
            for(int cInd = 0 ; cInd < cList.size(); cInd++){
                CutObject cTest = cList.get(cInd);

                if(cInd != k){
	                if(!cTest.isOpen()){
		                //Check bounds with programMin and programMax
		                boolean inBox = GeometryUtils.segmentsIntersect(pStart, pEnd, cTest.programMin, cTest.programMax);
		                if(inBox){
			                int mCount= cTest.getMovementCount();
			                for(int m = 0; m < mCount; m++){
				                Movement pTest = cTest.getMovement(m);
				                //Check intersection of segments
				                Vector3 intPoint = GeometryUtils.segmentIntersection(pStart.x, pStart.y, pEnd.x, pEnd.y, pTest.lastMovement.getX(), pTest.lastMovement.getY(), pTest.getX(), pTest.getY());
				                if(intPoint != null){
					                double cDist = Vector3.distance(pStart,intPoint);
					                cHits.get(k).add(cTest);
					                dHits.get(k).add(cDist);
					                intersectionCount++;
				                }
			                }
		                }
	                }
                }
            }

            // The parity of crossings decides the side. An even count gives inside ==
            // deleteInside, an odd count the opposite. Open shapes are never counted.
            if((intersectionCount % 2) == 0){
                cObject.inside = deleteInside;
            }else {
                cObject.inside = !deleteInside;
            }


            alignOrientation(cObject, lowestVertices[k]);



        }


		//If we are deleting the outside, attach each inside shape to the closest outside shape it hit

		if(!deleteInside){
			for(int k =0; k < cList.size(); k++){
				CutObject cMin = cList.get(k);
				if(cMin.inside){
					ArrayList<CutObject> cLocalHits = cHits.get(k);
					ArrayList<Double> dLocalHits = dHits.get(k);

					double dMin = Double.MAX_VALUE;
					CutObject closestParent = null;

					for(int m = 0; m < cLocalHits.size(); m++){
						CutObject cThis = cLocalHits.get(m);
						if(cThis.inside){continue;}
						double dT = dLocalHits.get(m);
						if(dT < dMin){
							dMin = dT;
							closestParent = cThis;
						}
					}

					if(closestParent != null){
						closestParent.addChild(cMin);

					}
				}
			}
		}




		//Remove all non-parent objects
		for(int k =0; k < cList.size(); k++){
			cList.get(k).partsDiscovered = true;
			//if not the main object, get rid of it from the main list
			if(cList.get(k).parent != null){
				cList.remove(k);
				k--;
			}
		}


    }

    public static ArrayList<CutObject> prepareShapes(CutObject c, MapRenderer oListRef, boolean deleteInside){

	    // Shapes already split are only turned to match deleteInside and returned alone, without a
	    // new split.
	    if(c.partsDiscovered){
		    if(c.inside != deleteInside){
			    c.flipDirection();
		    }
			ArrayList<CutObject> listReturn = new ArrayList<>();
		    listReturn.add(c);
		    return listReturn;
	    }
	    if(c.movementsPost.isEmpty()){c.removeDuplicateMovements();}
        //Explode the object to make copies of all shapes

	    ArrayList<CutObject> combinedObjects = c.getPartCopies();

        //Give each shape a property -- Inside or outside
        //If there is an even number of intersections to the outer bounds, it is a hole
        //Otherwise it is a pegged piece

        int[] lowestVerts = new int[combinedObjects.size()];
        Movement[] vertSegs = new Movement[combinedObjects.size()];
        assignSides(combinedObjects, lowestVerts, vertSegs, deleteInside);

		return combinedObjects;


    }

	public static void smoothShape(CutObject c, double juncSize, boolean singleSelect){

		if(!lock.tryLock()){return;}
		try{
			// This value is already divided by this object's scale, and each child divides it
			// again by its own.
			double tanLength = juncSize/c.getScale();

			for(int k = 0; k < c.children.size(); k++){

				CutObject child = c.children.get(k);
				child.offsetOn = c.offsetOn;
				smoothShape(child,tanLength,singleSelect);
			}


			if(c.movements.isEmpty()){return;}
			if(c.movements.size() < 3){return;}

			if(!c.offsetOn || c.cutType == CutObject.CUT_INSIDE){tanLength = 0;}//no offsets for internal cuts

			if(tanLength < 0){tanLength = 0;}



			if(singleSelect){
				if(c == RenderView.getCurrentObject() || c.parent == RenderView.getCurrentObject()){
					c.allowProcessing = true; //Force smoothing on this object
				}
			}

			if(c.isOpen() || !c.allowProcessing){
				tanLength = 0;
			}


			ArrayList<Movement> m = new ArrayList<>();
			c.movementsPost = m;

			ArrayList<Movement> mRef = c.movements;
			Movement pLast = null;

			//Copy the movements, skipping points too close to the previous one
			for(int k = 0; k < mRef.size(); k++){

				Movement pRef = mRef.get(k);
				if(pLast != null){
					double dLast = Vector3.distance(pRef.endPoint,pLast.endPoint);
					// Drops points within 0.001·tanLength of the last one kept. When tanLength is
					// 0, only exact repeats are dropped. m is never empty here because the first
					// point is always added.
					if(dLast > tanLength*0.001){
						pLast =new Movement(mRef.get(k));
						pLast.lastMovement = m.get(m.size()-1);
						m.add(pLast);
					}
				}else {
					pLast =new Movement(mRef.get(k));
					pLast.lastMovement = null;
					m.add(pLast);
				}


			}

			//Redundant, but creates a new object to work with
			ArrayList<Movement> mNew = new ArrayList<>();
			for(int k = 0; k < m.size(); k++){
				mNew.add(new Movement(m.get(k)));
			}

			//Fix parents

			for(int k = 1; k < mNew.size(); k++){
				mNew.get(k).lastMovement = mNew.get(k-1);
			}
			// Closed shapes become a ring, so every parent is non-null, which the later steps rely
			// on. An open shape's first point gets a copy of the original's parent, or keeps null.
			if(!c.isOpen()){
				mNew.get(0).lastMovement = mNew.get(mNew.size()-1);
			}else {
				//Do we have a parent?
				if(c.getMovement(0).lastMovement != null){
					mNew.get(0).lastMovement = new Movement(c.getMovement(0).lastMovement);
				}
			}

			//Set the post movements to whatever new
			if(tanLength <= 0){
				c.movementsPost = mNew;
				return; //nothing to do
			}

			Vector3[] tangents = new Vector3[mNew.size()];
			Vector3[] normals = new Vector3[mNew.size()];

			for(int k = 0; k < mNew.size(); k++){

				Vector3 pOff = mNew.get(k).getPointAlong(tanLength*0.1,0);

				tangents[k] = pOff;
				normals[k] = new Vector3(pOff);

				Vector3 zVector = new Vector3(0,0,-1);
				// tangent × (0,0,-1) lies in the plane at right angles to the tangent. For
				// example, a tangent of (1,0,0) gives a normal of (0,1,0), so points move to the
				// left of travel.
				normals[k].cross(zVector);

				normals[k].normalize();
			}

			//experimentally move each point in the direction of the normal
			for(int k = 0; k < mNew.size(); k++){
				Vector3 offsetVertex = new Vector3(normals[k]);
				offsetVertex.scale(tanLength);
				mNew.get(k).endPoint.plus(offsetVertex);
			}


			double distance = 0;

			for(int k = 0; k < mNew.size(); k++){
				//Get this point and the next point
				Movement pA = mNew.get(k);
				int nextPoint = (k+1)%(mNew.size());
				Movement pB = mNew.get(nextPoint);

				//Find the intersection of the tangent lines through A and B
				Vector3 vA = pA.endPoint;
				Vector3 vB = pB.endPoint;

				Vector3 wA = tangents[k];
				Vector3 wB = tangents[nextPoint];


				// Both lines run through their point along its tangent. The factor of 100 only
				// spaces the second point of line A. When the lines are parallel (null), A stays
				// where it is.
				Vector3 pInt = GeometryUtils.lineIntersection(vA.x,vA.y, vA.x + 100*wA.x, vA.y + 100*wA.y,
						vB.x,  vB.y,  vB.x+wB.x, vB.y+wB.y);

				if(pInt != null){

					pA.endPoint.set(pInt);
				}

				// The total is summed after each point moves, and a third of it sets the loop
				// look-ahead below.
				distance += pA.getDistance();



			}


			//Recompute arc centres
			updateTangents(mNew);

			//Remove self intersections over a third of the path length
			mNew = sortOrResample(mNew, distance/3, c);

			updateTangents(mNew);
			c.movementsPost = mNew;
		}finally {

			lock.unlock();
		}

	}

	private static Vector3 offsetPoint(Movement segment, double limit){
		Vector3 pOff;

		// A positive limit returns null for segments shorter than it. Arc segments return the
		// direction from the start point to the centre, flipped to agree with pOff.
		if(limit > 0.0 && segment.getDistance() < limit){return null;} //Ignore incredibly small segments


		pOff = segment.getPointAtDistance(limit);

		if(segment.gCode != 1){

			Vector3 junctionDirection = new Vector3(segment.offset);
			junctionDirection.sub(segment.lastMovement.endPoint);

			junctionDirection.normalize();


			//Reverse the direction if it points against pOff
			double dp = junctionDirection.dot(pOff);
			if(dp < 0){
				junctionDirection.scale(-1);
			}

			pOff = junctionDirection;



		}

		return pOff;
	}

	public static void sortByProximity(ArrayList<CutObject> cSort, Vector3 pStart){

		// This is a greedy nearest-first order. Each pass swaps the closest remaining object into
		// place k, then moves pStart to that object's last point. A null pStart leaves the list as
		// it is.
		if(pStart != null){
			for(int k = 0; k < cSort.size(); k++){


				//Find the remaining object whose first point is closest to pStart
				double dMin = Double.MAX_VALUE;
				int minIndex = -1;

				for(int dist = k; dist < cSort.size(); dist++){
					CutObject sortedObject = cSort.get(dist);

					Vector3 firstPoint = sortedObject.getFirstPoint();
					//Translate the object
					if(firstPoint != null){
						Matrix4 m_local = sortedObject.getLocalTransform();
						m_local.transformPoint(firstPoint);

						//Get the closest point to the last point
						double dp = Vector3.distance(firstPoint,pStart);

						if(dp < dMin){
							dMin = dp;
							minIndex = dist;
						}
					}

				}
				//Move minimum segment
				if(minIndex != -1){
					pStart.set(cSort.get(minIndex).getLastMovementPoint());

					cSort.get(minIndex).getLocalTransform().transformPoint(pStart);

					//Switch object i with smallest object
					CutObject cTemp = cSort.get(k);
					cSort.set(k,cSort.get(minIndex));
					cSort.set(minIndex, cTemp);
				}


			}


		}

	}

	public static ArrayList<Movement> sortOrResample(ArrayList<Movement> mRef, double segLength, CutObject cRef){

		//For each point, look ahead about segLength along the path and cut out any loop
		//formed by an intersection with a later segment

		Matrix4 mf = cRef.getWorldTransform();

		ArrayList<Movement> mOut = mRef;

		for(int k = 0; k < mOut.size(); k++){
			//Iterate until we are sufficiently far (segLength) without regard to density

			double accDist = 0;
			int accLength = k;
			int steps = 0;
			// Counts the segments that cover segLength ahead of k, capped at one full lap. Only
			// those are checked against k.
			while(steps < mOut.size() && accDist < segLength){
					accDist += Vector3.planarDistance(mOut.get(accLength).endPoint, mOut.get(accLength).lastMovement.endPoint);
					steps++;
					accLength++; accLength %= mOut.size();
			}
			steps--;


			//Upper limit (nonexclusive) for checking cuts
			int limSearch = (k+1)%mOut.size();

			if(steps > 0){
					do{
						Vector3 intPoint = mOut.get(k).intersect(mOut.get(limSearch));
						if(intPoint != null){
							//Convert to world coordinates
							Vector3 intWorld = new Vector3(intPoint);
							mf.transformPoint(intWorld);

							Vector3 xyBounds = new Vector3(intWorld);
							xyBounds.add(new Vector3(-5,5,0));

							mOut.get(k).setEndX(intPoint.getX());
							mOut.get(k).endPoint.setY(intPoint.getY());



							//Remove everything from k + 1 to limSearch
							ArrayList<Movement> mTemp = new ArrayList<>();

							// When the loop wraps past the end, only limSearch..k is kept and k
							// becomes its new index. For example, with size 10, k=8 and
							// limSearch=2, items 2..8 are kept and k becomes 6. Otherwise
							// k+1..limSearch-1 are dropped.
							if(limSearch < k){
								int limLength = k - limSearch;
								mTemp.ensureCapacity(limLength + 1);

								while(limSearch <= k){
								mTemp.add(mOut.get(limSearch));
								limSearch++;
							}
								k = limLength;
							}else {
								int initialSpan = (limSearch - k + 1);
								mTemp.ensureCapacity(mOut.size() - initialSpan);

								for(int m = 0; m <= k; m++){
									mTemp.add(mOut.get(m));
								}

								while(limSearch < mOut.size()){
								mTemp.add(mOut.get(limSearch));
								limSearch++;
								}

							}

							//attach the point after k to k



							mTemp.get((k+1)%mTemp.size()).lastMovement = mTemp.get(k);

							limSearch = (k+2)%mTemp.size();
							updateTangents(mTemp);
							mOut = mTemp;


					}else {
							limSearch++;
							limSearch %= mOut.size();
						}

					steps--;
				}while(((limSearch != k ) && steps > 0)); //find intersections in the new array

		}

	}


			updateTangents(mOut);
			return mOut;
		}

	private static void alignOrientation(CutObject cc, int startingPoint){
		if(cc.isOpen()){return;}

		//Check for a cross product with the next point - choose different in/out

		Vector3 crossVector = new Vector3();
		int m = startingPoint;

		//Search for a non-zero cross product
		while(Math.abs(crossVector.z) < 1e-07 && m < cc.getMovementCount() + startingPoint){

			Movement mRight = cc.getMovement(m%cc.getMovementCount());

			Movement mLeft = cc.getMovement((m+1)%cc.getMovementCount());

			Vector3 pLast = new Vector3(mRight.lastMovement.endPoint);
			Vector3 pCenter = new Vector3(mRight.endPoint);
			Vector3 pNext = new Vector3(mLeft.endPoint);

			pCenter.sub(pLast); //Make Vector
			pNext.sub(pLast);

			crossVector.set(pCenter); //Preserve center vector in crossVector
			crossVector.cross(pNext); //crossVector.z = z component of centerVector x nextVector;

			if(Math.abs(crossVector.z) < 1e-07){
				m++;
				continue;
			}

			//Reorient if it isn't consistent with the current variables
			if(crossVector.z < 0){
				//reverse if right and inside = true;
				if(cc.inside && Global.cutDirection == Global.CUT_DIRECTION_CW){
					cc.reverseMovements();
				}
				//reverse if right and outside = false;
				if(!cc.inside  && Global.cutDirection == Global.CUT_DIRECTION_CCW ){
					cc.reverseMovements();
				}
			}else {
				//reverse if left and inside = false;
				if(!cc.inside && Global.cutDirection == Global.CUT_DIRECTION_CW){
					cc.reverseMovements();
				}
				//reverse if left and outside = true;
				if(cc.inside && Global.cutDirection == Global.CUT_DIRECTION_CCW){
					cc.reverseMovements();
				}
			}

		}

	}

	public static void updateTangents(ArrayList<Movement> mNew){
		//Recompute the centre of every arc from its end points and radius

		for(Movement pChild : mNew){
			if(pChild.gCode == 2 || pChild.gCode == 3){
				// Both end points lie at the same radius from the old centre. Of the two circle
				// intersections, gCode 2 takes the first and gCode 3 the second. When there is
				// none, the ends are more than two radii apart and the edge becomes linear.
				double radius = Vector3.planarDistance(new Vector3(pChild.offset),pChild.lastMovement.endPoint);

				Vector3[] intersection = GeometryUtils.circleCircleIntersection(pChild.lastMovement.getX(),pChild.lastMovement.getY(),radius,pChild.getX(),pChild.getY(),radius);

				if(intersection == null){
					pChild.gCode = 1;
					continue;
				}

				if(pChild.gCode == 2){
					pChild.offset.set(intersection[0].getX(),intersection[0].getY(), pChild.lastMovement.getZ());
				}else{
					pChild.offset.set(intersection[1].getX(),intersection[1].getY(), pChild.lastMovement.getZ());
				}
			}
		}

	}

	private static class Candidate{

		Movement leftEdge, rightEdge;
		double distance;
		Vector3 point;
		boolean blocked = false;
	}

	private static void testCandidate(CutObject cTest, Candidate cPt){
		if(cPt.blocked){return;}

		//transform candidate points to local frame
		Matrix4 m_local = cTest.getInverseTransform();

		// Edges and parents are copied before moving into cTest's frame, so the candidate stays in
		// world coordinates.
		Movement leftEdge = new Movement(cPt.leftEdge);
		leftEdge.lastMovement = new Movement(cPt.leftEdge.lastMovement);

		m_local.transformPoint(leftEdge.endPoint);
		m_local.transformPoint(leftEdge.offset);
		m_local.transformPoint(leftEdge.lastMovement.endPoint);

		Movement rightEdge = new Movement(cPt.rightEdge);

		rightEdge.lastMovement = new Movement(cPt.rightEdge.lastMovement);

		m_local.transformPoint(rightEdge.endPoint);
		m_local.transformPoint(rightEdge.offset);
		m_local.transformPoint(rightEdge.lastMovement.endPoint);

		double halfTan = Vector3.distance(leftEdge.endPoint, leftEdge.lastMovement.endPoint)/2;
		// The box spans the arc centre ± half the chord in x and y.
		Vector3 originVector = new Vector3(halfTan,halfTan,0);

		Vector3 extVecA = new Vector3(leftEdge.offset);
		extVecA.minus(originVector);
		Vector3 extVecB = new Vector3(leftEdge.offset);
		extVecB.plus(originVector);


		Vector3 testPoint = new Vector3(cPt.point);
		m_local.transformPoint(testPoint);

		if(GeometryUtils.segmentsBoundingBoxOverlap(extVecA,extVecB,cTest.movementMin,cTest.movementMax)){
			//Check movements post
			checkSegments(cTest.movementsPost, testPoint,leftEdge,rightEdge,cPt);
			// movements are checked only while the candidate is still unblocked after
			// movementsPost.
			if(!cPt.blocked){
				checkSegments(cTest.movements, testPoint,leftEdge,rightEdge,cPt);
			}
		}

	}

	private static void checkSegments(ArrayList<Movement> mTest, Vector3 testPoint, Movement leftEdge, Movement rightEdge, Candidate cPt){

		Vector3 ptL = new Vector3();
		for(int k = 0; k < mTest.size() && !cPt.blocked; k++){
			ptL.set(testPoint);
			try{
				Vector3 closePt = GeometryUtils.closestPointOnSegment(ptL, mTest.get(k).endPoint, mTest.get(k).lastMovement.endPoint);
				double distCheck = Vector3.distance(closePt,testPoint);
				// Room is cut to the nearest approach of any segment before the intersection test.
				if(distCheck < cPt.distance){cPt.distance = distCheck;}

				//Find the first edge intersection
				Vector3 ptB = null;
				Movement mSegment = mTest.get(k);
				ptB = mSegment.intersect(leftEdge);
				if(ptB == null){
					ptB = mSegment.intersect(rightEdge);
				}
				if(ptB != null){
					cPt.blocked = true;
				}

			}catch(NullPointerException f){
				f.printStackTrace();
			}
		}

	}

}
