package com.i2.i2Layout;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

/** Implements the algorithm of Sugiyama.
*/
class clsNetwork {
   // Time budget for reducing crossings.
   private static final int TIME_BUDGET  = 10 * 1000;
   // When more nodes are present in one layer, they are drawn in two rows.
   private static final int MAX_LAYER_SIZE = 99999;
   private final Hashtable nodes = new Hashtable();
   private final Hashtable edges = new Hashtable();
   private int layerSpacing = 200;
   private int nodeSpacing = 100;
   private int offset = 0;

   protected clsNetwork() {
   }

   protected Hashtable getLinks() {
      return edges;
   }

   protected void createFromNLChart(i2NL_NetworkLayout graph) {
      clearGraph();
      Enumeration vertices = graph.getEnds();
      while (vertices.hasMoreElements()) {
         i2NL_End node = (i2NL_End)vertices.nextElement();
         if (node.getFixed()) {
            // Fixed vertices are not laid out.
            continue;
         }
         clsEnd levelNode = new clsEnd(this, node);
         // Nodes are keyed by name, so a duplicate name keeps only the last node. Hashtable order
         // is unspecified, so the starting order within a layer depends on it.
         nodes.put(levelNode.getKey(), levelNode);
      }
      Enumeration list = graph.getLinks();
      while (list.hasMoreElements()) {
         i2NL_Link element = (i2NL_Link) list.nextElement();
         clsLink edge = new clsLink(this, element);
         if (edge.getEnd1() == null || edge.getEnd2() == null) {
            continue;
         }
         // Edges are keyed by name, so a later edge with the same name replaces an earlier one.
         // Edges with a missing end point are dropped.
         edges.put(edge.getKey(), edge);
      }
      // Edges that connect the same two nodes (in either direction) are combined into one.
      list = edges.elements();
      while (list.hasMoreElements()) {
         clsLink edge1 = (clsLink)list.nextElement();
         Enumeration list2 = edges.elements();
         while (list2.hasMoreElements()) {
            clsLink edge2 = (clsLink)list2.nextElement();
            if (edge2 == edge1) {
               continue;
            }
            if ((edge2.getEnd1() == edge1.getEnd1() && edge2.getEnd2() == edge1.getEnd2()) || (edge2.getEnd2() == edge1.getEnd1() && edge2.getEnd1() == edge1.getEnd2())) {
               edge1.mergeWith(edge2);
               edges.remove(edge2.getKey());
               // The outer walk restarts over the reduced table after every removal. The inner
               // walk carries on with its own enumeration.
               list = edges.elements();
            }            
         }
      }
   }
    
    protected void doLayout(Point point) {
      // minimizeCrossings reads the first node without checking, so an empty graph must stop here.
      if (nodes.size() == 0) {
         return;
      }

      resetNodes();
      resetLabels();

      Enumeration list = nodes.elements();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         if (!node.isProcessed()) {
            node.assignRank(0);
         }
      }
      // Normalize the levels of all nodes.
      list = nodes.elements();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         node.shortenLinks();
      }
      // Order matters: crossing reduction renumbers levels and sets spacings, compaction rescales
      // them, and only then are Y and X derived from them.
      minimizeCrossings();
      compactVertical();
      int verticalRange = computeLayerHeight();
      int horizontalRange = computeWidth();
      adjustLargeLayers();
      // Centres the drawing on point. For example, point (500, 300) with width 800 and height 400
      // shifts every node by (100, 100).
      shiftNodes(point.x - horizontalRange / 2, point.y - verticalRange / 2);
   }

   protected void updateEntityPositions(float zoomFactor) {
      Enumeration nodes = this.nodes.elements();
      while (nodes.hasMoreElements()) {
         clsEnd node = (clsEnd)nodes.nextElement();
         node.updatePosition(zoomFactor);
      }
   }

   protected clsEnd findEndFromNLEnd(i2NL_End node) {
      // Looks the node up by its name. Hashtable returns null when no entry exists, as for fixed
      // nodes that load skipped.
      return (clsEnd)nodes.get(node.getID());
   }

   protected int getEndsRelationship(clsEnd first, clsEnd second) {
      // 1 when reached via left neighbours, 2 via right neighbours, 3 otherwise; 0 when not related.
      intObj count = new intObj();
      clearVisited();
      // For example, v2 reached by two steps over left neighbours gives count 2 and the result 1.
      // Equal left and right steps give 0, and the result 3.
      if (countRelations(first, second, count)) {
         if (count.getValue() > 0) {
            return 1;
         } else if (count.getValue() < 0) {
            return 2;
         } else {
            return 3;
         }
      }
      return 0;
   }

   protected void setVerticalSeparation(int spacing) {
      layerSpacing = spacing;
   }
    
   protected void setHorizontalSeparation(int spacing) {
      nodeSpacing = spacing;
   }

   protected int getHorizontalSeparation() {
      return nodeSpacing;
   }

   protected void setZigZagSeparation(int offset) {
      this.offset = offset;
   }

   private void shiftNodes(int x, int y) {
      // Move all nodes according to the given shift values.
      Enumeration list = nodes.elements();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         node.setX(node.getX() + x);
         node.setY(node.getY() + y);
      }
   }

   private void compactVertical() {
      // After normalization, the graph may float in space, so all spacings are shifted to a zero-based scale.
      double leastSpacing = 0;
      double distance = 0;
      if (nodes.size() == 0) {
         return;
      }
      Enumeration list = nodes.elements();
      // The shift uses the smallest spacing of all nodes, so the lowest node of the whole graph
      // ends at 0.
      leastSpacing = ((clsEnd)list.nextElement()).getHRank();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         if (node.getHRank() < leastSpacing) {
            leastSpacing = node.getHRank();
         }
         Enumeration list2 = nodes.elements();
         while (list2.hasMoreElements()) {
            clsEnd node2 = (clsEnd)list2.nextElement();
            if (node.getRank() == node2.getRank()) {
               double delta = Math.abs(node.getHRank() - node2.getHRank());
               if ((delta < distance || distance == 0) && delta > 0) {
                  distance = delta;
               }
            }
         }
      }
      list = nodes.elements();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         node.setHRank(node.getHRank() - leastSpacing);
      }
      if (distance == 0) {
         // This can only be when just a single node per layer is present.
         return;
      }
      // Scale everything so that the smallest distance between two nodes on the same level is 1.
      list = nodes.elements();
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         node.setHRank(node.getHRank() / distance);
      }
      // Finally, close every gap of more than one that has no node inside it.
      list = nodes.elements();
      // Spacings change while this loop runs, so later pairs see the values already moved. A gap
      // only closes when no node on any level lies inside it. Example on one level: 2, 2.5 and 4
      // shift to 0, 0.5 and 2, scale to 0, 1 and 4, then the empty gap from 1 to 4 closes to give
      // 0, 1 and 2.
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         Enumeration list2 = nodes.elements();
         while (list2.hasMoreElements()) {
            clsEnd node2 = (clsEnd)list2.nextElement();
            double leastSpacing2 = 0;
            double distance2 = 0;
            if (node.getHRank() > node2.getHRank()) {
               leastSpacing2 = node2.getHRank();
               distance2 = node.getHRank();
            } else {
               leastSpacing2 = node.getHRank();
               distance2 = node2.getHRank();
            }
            double delta = distance2 - leastSpacing2;
            if (delta > 1) {
               boolean allAligned = true;
               Enumeration list3 = nodes.elements();
               while (list3.hasMoreElements()) {
                  clsEnd node3 = (clsEnd)list3.nextElement();
                  if (node3.getHRank() > leastSpacing2 && node3.getHRank() < distance2) {
                     allAligned = false;
                     break;
                  }
               }
               if (allAligned) {
                  // Shift all spacings from the upper end of the gap down, so that the gap becomes 1.
                  list3 = nodes.elements();
                  while (list3.hasMoreElements()) {
                     clsEnd node3 = (clsEnd)list3.nextElement();
                     if (node3.getHRank() >= distance2) {
                        node3.setHRank(node3.getHRank() - (delta - 1));
                     }
                  }
               }
            }
         }
      }
   }

   private void minimizeCrossings() {
      int maxLength = 0;
      // Find the first and last level numbers.
      Enumeration list = nodes.elements();
      int minLevel = ((clsEnd)list.nextElement()).getRank();
      int maxLevel = minLevel;
      while (list.hasMoreElements()) {
         clsEnd node = (clsEnd)list.nextElement();
         if (node.getRank() < minLevel) {
            minLevel = node.getRank();
         }
         if (node.getRank() > maxLevel) {
            maxLevel = node.getRank();
         }
      }
      // Find the largest number of nodes on one level.
      for (int i = minLevel; i <= maxLevel; i++) {
         Hashtable layer = nodesInLayer(i);
         if (maxLength < layer.size()) {
            maxLength = layer.size();
         }
      }
      // Rows are levels shifted by minLevel, for example levels -2 to 1 give rows 0 to 3. Shorter
      // rows are padded with null at the end, and every loop over a row stops at the first null.
      clsEnd matrix[][] = new clsEnd[maxLevel - minLevel + 1][maxLength];

      for (int i = minLevel; i <= maxLevel; i++) {
         Hashtable layer = nodesInLayer(i);
         int index = 0;
         Enumeration list2 = layer.elements();
         while (list2.hasMoreElements()) {
            clsEnd node = (clsEnd)list2.nextElement();
            node.setHRank(index);
            matrix[i - minLevel][index++] = node;
         }
      }
      for (int i = 0; i < matrix.length; i++) {
         for (int j = 0; j < matrix[i].length; j++) {
            if (matrix[i][j] == null) {
               break;
            }
            // From here on, levels equal row indexes and start at 0. computeLayerHeight,
            // computeWidth and nodesInLayer rely on this.
            matrix[i][j].setRank(i);
         }
      }
      
      // Sort the layers by X-position.
      sortLayers(matrix);

      // Sweep alternately downwards and upwards through the layers, reordering each layer against its neighbour,
      //   until there are no crossings, no improvement for more than five sweeps, or the time budget
      //   is spent after an upward sweep.
      long start = 0;
      long loopTime = 0;
      int passes = 0;
      int previous = 0;
      int steadyCount = 0;
      for (int i = 1; i < matrix.length; i++) {
         previous = previous + countCrossings(i - 1, i);
      }
      boolean upward = false;

      do {
         passes++;
         start = System.currentTimeMillis();
         if (upward) {
            for (int i = matrix.length - 1; i > 0; i--) {
               reorderLayer(matrix[i - 1], i);
            }
         } else {
            for (int i = 1; i < matrix.length; i++) {
               reorderLayer(matrix[i], i - 1);
            }
         }
         int sum = 0;
         for (int i = 1; i < matrix.length; i++) {
            sum = sum + countCrossings(i - 1, i);
         }
         loopTime += System.currentTimeMillis() - start;
         
         if (sum == 0) {
            break;
         }
         if (sum < previous) {
            steadyCount = 0;
         } else if (++steadyCount > 5) {
            break;
         }
         previous = sum;
         upward = !upward;
      } while (loopTime < TIME_BUDGET || upward);
      
      alternateSides(matrix);
      assignPositions(matrix);
   }

   private void alternateSides(clsEnd matrix[][]) { 
      // Mark the nodes at even positions in each layer.
      for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
            if (matrix[i][j] == null) {
               break;
            }
            // Integer j / 2 equals the rounded j / 2F only for even j; for example j = 3 gives 1
            // against 2. So slots 0, 2, 4 and so on are pinned.
            matrix[i][j].setZigZagFlag(j / 2 == Math.round((j / 2F))); 
            }
      }
   }

   private void sortLayers(clsEnd matrix[][]) {
      // Sort the layers by X-position.
      for (int i = 0; i < matrix.length; i++) {
         int length;
         for (length = 0; length < matrix[i].length; length++) {
            if (matrix[i][length] == null) {
               break;
            }
         }
         quickSortByX(matrix[i], 0, length - 1);
      }
   }

   private void quickSortByX(clsEnd nodes[], int leftBorder, int rightBorder) {
      int i = leftBorder;
      int j = rightBorder;
      clsEnd momentary = nodes[(leftBorder + rightBorder) / 2];
      clsEnd help;

      while (i <= j) {
         // The border checks keep the scans inside the range even when the pivot is the extreme.
         while (nodes[i].getX() < momentary.getX() && i < rightBorder) {
            i++;
         }
         while (momentary.getX() < nodes[j].getX() && j > leftBorder) {
            j--;
         }
         if (i <= j) {
            // Spacings are swapped along with the nodes, so every slot keeps the spacing equal to
            // its index that minimizeCrossings gave it.
            help = nodes[i];
            nodes[i] = nodes[j];
            nodes[j] = help;
            double temp = nodes[i].getHRank();
            nodes[i].setHRank(nodes[j].getHRank());
            nodes[j].setHRank(temp);
            i++;
            j--;
         }
      }
      if (leftBorder < j) {
         quickSortByX(nodes, leftBorder, j);
      }
      if (i < rightBorder) {
         quickSortByX(nodes, i, rightBorder);
      }
   }

   private void reorderLayer(clsEnd nodes[], int layer) {
      // Sort the layer by the average position of each node's neighbours on the given layer,
      //   then repair the order by pairwise swaps.
      int length = nodes.length;
      for (int i = 0; i < length; i++) {
         if (nodes[i] == null) {
            length = i;
            break;
         }
         // calculateBarycenter fills the key that quickSortNodes sorts by. Clearing visited makes
         // precedes compute each node's cost once per reorder.
         nodes[i].calculateBarycenter(layer);
         nodes[i].setGlobalBarycenterFlag(false);
      }
      quickSortNodes(nodes, 0, length - 1);
      for (int i = 0; i < nodes.length; i++) {
         if (nodes[i] != null) {
            // After sorting, spacing equals slot index again, which bubbleByCrossings and
            // countCrossings read.
            nodes[i].setHRank(i);
         }
      }
      // Attempt to correct a slip-up in the nodes-sorting.
      bubbleByCrossings(nodes, layer);
   }

   private void quickSortNodes(clsEnd nodes[], int leftBorder, int rightBorder) {
      int i = leftBorder;
      int j = rightBorder;
      clsEnd momentary = nodes[(leftBorder + rightBorder) / 2];
      clsEnd help;

      while (i <= j) {
         while (precedes(nodes[i], momentary, i, (leftBorder + rightBorder) / 2) && i < rightBorder) {
            i++;
         }
         while (precedes(momentary, nodes[j], (leftBorder + rightBorder) / 2, j) && j > leftBorder) {
            j--;
         }
         if (i <= j) {
            help = nodes[i];
            nodes[i] = nodes[j];
            nodes[j] = help;
            i++;
            j--;

         }
      }
      if (leftBorder < j) {
         quickSortNodes(nodes, leftBorder, j);
      }
      if (i < rightBorder) {
         quickSortNodes(nodes, i, rightBorder);
      }
   }

   /**
    * Returns true when left must come before right. Equal keys fall back to index order, so equal
    * nodes keep their relative order.
    */
   private boolean precedes(clsEnd left, clsEnd right, int currentLeft, int currentRight) {
      // Compare by average, cost, number of edges, primary key and secondary key;
      //   otherwise the current index order decides.
      boolean lowIs = false;
      if (left == right) {
         if (currentRight > currentLeft) {
            lowIs = true;
         } else {
            lowIs = false;
         }
      } else
         if (left.getBarycenter() > right.getBarycenter()) {
            lowIs = false;
         } else
            if (left.getBarycenter() == right.getBarycenter()) {
               if (!left.isGlobalBarycenterFlag()) {
                  left.setGlobalBarycenterFlag(true);
                  left.calculateGlobalBarycenter();
               }
               if (!right.isGlobalBarycenterFlag()) {
                  right.setGlobalBarycenterFlag(true);
                  right.calculateGlobalBarycenter();
               }
               if (left.getGlobalBarycenter() > right.getGlobalBarycenter()) {
                  lowIs = false;
               } else
                  if (left.getGlobalBarycenter() == right.getGlobalBarycenter()) {
                     int neighborCountLeft = 0, neighborCountRight = 0;
                     neighborCountLeft = ((left.getLinks()).size());
                     neighborCountRight = ((right.getLinks()).size());
                     if (neighborCountLeft > neighborCountRight) {
                        lowIs = false;
                     } else
                        if (neighborCountLeft == neighborCountRight) {
                           int keyRank = 0;
                           keyRank = left.getNLEnd().getSortKey1().compareTo(right.getNLEnd().getSortKey1());
                           if (keyRank > 0) {
                              lowIs = false;
                           } else
                              if (keyRank == 0) {
                                 // Look at the secondary key.
                                 keyRank = left.getNLEnd().getSortKey2().compareTo(right.getNLEnd().getSortKey2());
                                 if (keyRank > 0) {
                                    lowIs = false;
                                 } else
                                    if (keyRank == 0) {
                                       if (currentRight > currentLeft) {
                                          lowIs = true;
                                       } else {
                                          lowIs = false;
                                       }
                                    } else {
                                       lowIs = true;
                                    }
                              } else {
                                 lowIs = true;
                              }
                        } else {
                           lowIs = true;
                        }
                  } else {
                     lowIs = true;
                  }
            } else {
               lowIs = true;
            }
      return lowIs;
   }

   private void assignPositions(clsEnd matrix[][]) {
      // Place each layer against the layer below it, then against the layer above it (twice, in both directions).
      dblObj gaugeUnit = new dblObj(1.0);
      for (int i = 0, max = matrix.length - 1; i < max; i++) {
         placeLayer(matrix[i], i, 1, gaugeUnit);
      }
      // Stops before row 1. The next loop places rows 1 and up against the row before them, so row
      // 0 is placed only in the first loop.
      for (int i = matrix.length - 1, min = 1; i > min; i--) {
         placeLayer(matrix[i], i, -1, gaugeUnit);
      }
      for (int i = 1, max = matrix.length; i < max; i++) {
         placeLayer(matrix[i], i, -1, gaugeUnit);
      }  
   }

   private void placeLayer(clsEnd nodes[], int layer, int side, dblObj gaugeUnit) {
      int nodeCount = 0;
      int runCount = 0;
      int run = 0;
      boolean unpinnedPresent = false;
      int nodeCountH = nodes.length;
      for (int i = 0; i < nodeCountH; i++) {
         // Place every node at the average position of its neighbours on the neighbouring layer.
         if (nodes[i] == null) {
            nodeCountH = i;
            break;
         }
         nodes[i].setHRank(nodes[i].calculateBarycenter(layer + side));
         nodeCount++;
      }
      if (nodeCount == 0) {
         return;
      }
      // The least positive difference between two neighbouring nodes; the smallest one over all layers is the gauge unit.
      double least = 0;
      for (int i = 1; i < nodeCountH; i++) {
         double distance = nodes[i].getHRank() - nodes[i - 1].getHRank();
         if (distance > 0 && (distance < least || least == 0)) {
            least = distance;
         }
      }
      if (least == 0) {
         least = 1;
      }
      if (least < gaugeUnit.getValue()) {
         gaugeUnit.setValue(least);
      }
      // Spread runs of nodes on the same position and separate displaced nodes that overtook their right neighbour.
      nodes[0].calculateIsHierachical();
      for (int i = 1; i < nodeCountH; i++) {
         if (nodes[i].calculateIsHierachical()) {
            if (nodes[i].getHRank() == nodes[i - 1].getHRank()) {
               if (runCount == 0) {
                  runCount = 1;
                  // A run counts both nodes of its first equal pair, so spacings 1, 3, 3, 3, 5
                  // give run 1 and runCount 3.
                  run = i - 1;
               }
               runCount++;
            } else {
               if (runCount > 0) {
                  placeRun(nodes, layer, runCount, run, gaugeUnit.getValue(), false);
                  runCount = 0;
               }
               if (nodes[i - 1].isHierachical() && nodes[i].getHRank() < nodes[i - 1].getHRank()) {
                  double middle;
                  // For example, the previous node at 4, this one at 3 and a gauge of 0.5 become
                  // 3.25 and 3.75, which restores their order with one gauge unit between them.
                  middle = (nodes[i].getHRank() + nodes[i - 1].getHRank()) / 2;
                  nodes[i - 1].setHRank(middle - gaugeUnit.getValue() / 2);
                  nodes[i].setHRank(middle + gaugeUnit.getValue() / 2);
               }
            }
         }
      }
      // Final gauge-cycle, needed if up to the very last node, there came an overlap.
      if (runCount > 0) {
         placeRun(nodes, layer, runCount, run, gaugeUnit.getValue(), false);
         runCount = 0;
      }
      // The second spreading pass runs only if at least one node went back to its average
      // position.
      for (int i = 0; i < nodeCountH; i++) {
         if (nodes[i].isHierachical()) {
            continue;
         }
         // Nodes that are not displaced return to their average position.
         nodes[i].setHRank(nodes[i].calculateBarycenter(layer + side));
         unpinnedPresent = true;
      }
      if (unpinnedPresent) {
         for (int i = 1; i < nodeCountH; i++) {
            if (nodes[i].getHRank() == nodes[i - 1].getHRank()) {
               if (runCount == 0) {
                  runCount = 1;
                  run = i - 1;
               }
               runCount++;
            } else {
               if (runCount > 0) {
                  placeRun(nodes, layer, runCount, run, gaugeUnit.getValue(), true);
                  runCount = 0;
               }
            }
         }
         // Final gauge-cycle, needed if up to the very last node, there came an overlap.
         if (runCount > 0) {
            placeRun(nodes, layer, runCount, run, gaugeUnit.getValue(), true);
            runCount = 0;
         }
      }
   }

   private void placeRun(clsEnd nodes[], int layer, int runCount, int run, double gaugeUnit, boolean consumeDisplacement) {
      double minimum = 0;
      double reference = nodes[run].getHRank();
      // A run spans runCount consecutive nodes with equal spacing, starting at index run.
      // Find the least distance from the run's position to any other node of the layer.
      for (int i = 0; i < nodes.length; i++) {
         if (nodes[i] == null) {
            break;
         }
         double distance = 0;
         distance = Math.abs(nodes[i].getHRank() - reference);
         if (distance > 0 && (distance < minimum || minimum == 0)) {
            minimum = distance;
         }
      }
      // The head space is twice the room left after keeping one gauge unit free on each side, for
      // example minimum 3 and gauge 1 give 2, so a run of three nodes triggers a push of (3 - 2) /
      // 2 = 0.5. When no other node has a different spacing, minimum stays 0 and the head space is
      // negative, so the push always happens.
      double headSpace = (minimum - gaugeUnit * 2) * 2;
      double runWidth = runCount * gaugeUnit;
      // When the free space is too small for the run, push the other nodes (and their neighbours) aside.
      if ((headSpace / gaugeUnit) < runCount) {
         double left = (runWidth - headSpace) / 2;
         // The highlighted flag marks this layer's nodes and clears all others, so the recursion
         // in pushNode never walks into this layer through a neighbour. The direct calls below
         // still move this layer's own nodes.
         for (Enumeration list = this.nodes.elements(); list.hasMoreElements();) {
            clsEnd node = (clsEnd)list.nextElement();
            int nodeLayer = node.getRank();
            node.setBeingRecursed(nodeLayer == layer);
         }
         for (int i = 0; i < nodes.length; i++) {
            if (nodes[i] == null) {
               break;
            }
            if (nodes[i].getHRank() < reference) {
               pushNode(nodes[i], -left, reference);
            } else if (nodes[i].getHRank() > reference) {
               pushNode(nodes[i], left, reference);
            }
         }
      }
      
      if (consumeDisplacement) {
         int count = 0;
         for (int i = run; i <= run + runCount - 1; i++) {
            // Displaced nodes are neither moved nor counted.
            if (nodes[i].isHierachical()) {
               continue;
            }
            count++;
            // The integer division happens before Math.round, so the offset is (runCount - 1) / 2
            // + 2. With a run of three and no displaced nodes the positions are -2, -1 and 0 gauge
            // units, and the last one is then bumped to +1 below.
            nodes[i].setHRank((count - (Math.round((runCount - 1) / 2) + 2)) * gaugeUnit + reference);
            // Keep the reference position itself free.
            if (nodes[i].getHRank() == reference) {
               nodes[i].setHRank(nodes[i].getHRank() + gaugeUnit);
               count++;
            }
         }
      } else {
         // Spread the run evenly around the reference position.
         for (int i = run; i <= run + runCount - 1; i++) {
            // (runCount - 1) / 2 is integer division, so an even run sits one unit further right.
            // A run of three at index 5 lands on -1, 0 and +1 gauge units around the reference,
            // and a run of four on -1, 0, +1 and +2.
            double left = (i - (run + (runCount - 1) / 2)) * gaugeUnit + reference;
            nodes[i].setHRank(left);
         }
      }
   }

   private void pushNode(clsEnd node, double gaugeUnit, double reference) {
      // Move the node away from the reference position, and recursively its not yet visited neighbours.
      if (gaugeUnit > 0 && node.getHRank() <= reference) {
         return;
      }
      if (gaugeUnit < 0 && node.getHRank() >= reference) {
         return;
      }
      node.setBeingRecursed(true);
      node.setHRank(node.getHRank() + gaugeUnit);
      // A node is marked before its neighbours are visited, so each node moves at most once per
      // push, even in cycles. Neighbours on other layers are compared against the same reference
      // spacing.
      for (Enumeration neighbors = node.getLinks().elements(); neighbors.hasMoreElements();) {
         clsLink edge = (clsLink)neighbors.nextElement();
         clsEnd neighbor = edge.getOtherEnd(node);
         if (!neighbor.isBeingRecursed()) {
            pushNode(neighbor, gaugeUnit, reference);
         }
      }
   }

   private boolean bubbleByCrossings(clsEnd nodes[], int layer) {
      // Use the swapping with error-count-comparison strategy of Bubblesort to fix slip-ups in Quicksort.
      boolean swapWillImprove = false;
      for (int i = 0; i < (nodes.length - 1); i++) {
         if (nodes[i + 1] == null) {
            break;
         }
         int intersectionsBefore = 0, intersectionsAfter = 0;
         intersectionsBefore = countCrossingsAt(nodes[i], layer) + countCrossingsAt(nodes[i + 1], layer);
         // Only the spacings are swapped for the trial, because countCrossingsAt measures by
         // spacing. On an improvement the array slots are swapped too, so slot order and spacing
         // agree again. This is one left-to-right pass, so a node can move several slots to the
         // right but only one slot to the left.
         double temp = nodes[i + 1].getHRank();
         nodes[i + 1].setHRank(nodes[i].getHRank());
         nodes[i].setHRank(temp);
         intersectionsAfter = countCrossingsAt(nodes[i], layer) + countCrossingsAt(nodes[i + 1], layer);
         if (intersectionsAfter < intersectionsBefore) {
            // Keep the swap.
            swapWillImprove = true;
            clsEnd help = nodes[i];
            nodes[i] = nodes[i + 1];
            nodes[i + 1] = help;
         } else {
            double temp2 = nodes[i + 1].getHRank();
            nodes[i + 1].setHRank(nodes[i].getHRank());
            nodes[i].setHRank(temp2);
         }
      }
      return swapWillImprove;
   }
      
   private int countCrossings(int layerFrom, int layerTo) {
      // Count the pairs of edges that cross.
      Hashtable relevantEdges = new Hashtable();
      int intersections = 0;
      int boundLow = layerFrom;
      int boundHigh = layerTo;
      if (layerTo < layerFrom) {
         boundLow = layerTo;
         boundHigh = layerFrom;
      }
      int j = 0;
      clsLink edgeArray[] = new clsLink[edges.size()];
      for (Enumeration list = edges.elements(); list.hasMoreElements();) {
         clsLink edge = (clsLink)list.nextElement();
         edgeArray[j++] = edge;
         int l1 = 0;
         int l2 = 0;
         int lowBound = 0, highBound = 0;
         l1 = edge.getEnd1().getRank();
         l2 = edge.getEnd2().getRank();
         lowBound = l1;
         highBound = l2;
         if (l2 < l1) {
            lowBound = l2;
            highBound = l1;
         }
         if (lowBound > boundLow || highBound < boundHigh) {
            continue;
         }
         relevantEdges.put(edge.getKey(), edge);
      }
      
      // Pairs are taken from edgeArray, which holds every edge, so n edges mean n(n-1)/2 tests,
      // for example 45 for 10 edges.
      for (int i = 0, max = edgeArray.length; i < max; i++) {
         for (int k = i + 1, max2 = edgeArray.length; k < max2; k++) {
            clsLink e1 = edgeArray[i];
            clsLink e2 = edgeArray[k];
            if (segmentsCross(e1.getEnd1().getHRank(), e1.getEnd1().getRank(), 
                              e1.getEnd2().getHRank(), e1.getEnd2().getRank(), 
                              e2.getEnd1().getHRank(), e2.getEnd1().getRank(), 
                              e2.getEnd2().getHRank(), e2.getEnd2().getRank())) {
               intersections++;
            }
         }
      }
      return intersections;
   }

   private int countCrossingsAt(clsEnd comparator, int layer) {
      // Count the crossings of the node's edges towards the given layer with all edges.
      Hashtable relevantEdges = new Hashtable();
      int intersections = 0;
      int l1 = 0;
      int l2 = 0;
      int boundLow = comparator.getRank();
      int boundHigh = layer;
      if (layer < comparator.getRank()) {
         boundLow = layer;
         boundHigh = comparator.getRank();
      }
      int lowBound, highBound;
      for (Enumeration list = edges.elements(); list.hasMoreElements();) {
         clsLink edge = (clsLink)list.nextElement();
         l1 = edge.getEnd1().getRank();
         l2 = edge.getEnd2().getRank();
         lowBound = l1;
         highBound = l2;
         if (l2 < l1) {
            lowBound = l2;
            highBound = l1;
         }
         if (lowBound > boundLow || highBound < boundHigh) {
            continue;
         }
         relevantEdges.put(edge.getKey(), edge);
      }
      int myLevel = comparator.getRank();
      double myPosition = comparator.getHRank();
      for (Enumeration neighbors = comparator.getLinks().elements(); neighbors.hasMoreElements();) {
         clsLink edge = (clsLink)neighbors.nextElement();
         clsEnd neighbor = edge.getOtherEnd(comparator);
         if (!((layer > comparator.getRank() && neighbor.getRank() > comparator.getRank())
                    || (layer < comparator.getRank() && neighbor.getRank() < comparator.getRank()))) {
            continue;
         }
         int newLevel = neighbor.getRank();
         double newPosition = neighbor.getHRank();
         for (Enumeration list = edges.elements(); list.hasMoreElements();) {
            clsLink e2 = (clsLink)list.nextElement();
            int e2sourceLayer = e2.getEnd1().getRank();
            double e2sourcePosition = e2.getEnd1().getHRank();
            int e2targetLayer = e2.getEnd2().getRank();
            // The node's own edge is also compared with itself; it shares both end points, so
            // segmentsCross rejects it.
            if (segmentsCross(myPosition, myLevel, newPosition, newLevel, 
                              e2sourcePosition, e2sourceLayer, e2.getEnd2().getHRank(), e2targetLayer)) {
               intersections++;
            }
         }
      }
      return intersections;
   }

   private boolean segmentsCross(double p1Pos, int p1Level, double p1EndPos, int p1EndLevel, 
         								 double p2Pos, int p2Level, double p2EndPos, int p2EndLevel) {
      // Edges that share an end point do not cross.
      if ((p1Pos == p2Pos && p1Level == p2Level)
          || (p1Pos == p2EndPos && p1Level == p2EndLevel)
          || (p1EndPos == p2Pos && p1EndLevel == p2Level)
          || (p1EndPos == p2EndPos && p1EndLevel == p2EndLevel)) {
         return false;
      }
      double vardistx = p1EndPos - p1Pos;
      int vardisty = p1EndLevel - p1Level;
      double varaltdistx = p2EndPos - p2Pos;
      int varaltdisty = p2EndLevel - p2Level;
      // The segments cross when the end points of each one lie on different sides of the other one's line.
      return (vardistx * p2Level - vardisty * p2Pos <= vardistx * p1Level - vardisty * p1Pos
                  ^ vardistx * p2EndLevel - vardisty * p2EndPos <= vardistx * p1Level - vardisty * p1Pos)
            & (varaltdistx * p1Level - varaltdisty * p1Pos <= varaltdistx * p2Level - varaltdisty * p2Pos
                  ^ varaltdistx * p1EndLevel - varaltdisty * p1EndPos <= varaltdistx * p2Level - varaltdisty * p2Pos);
   }
   
   private void clearGraph() {
      // Restart with an empty graph.
      nodes.clear();
      edges.clear();
   }

   private void resetNodes() {
      // Levels and fixed-level flags are cleared so a new layout does not build on the levels of
      // the previous one.
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         node.setRank(0);
         node.setProcessed(false);
      }
   }

   private void resetLabels() {
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         node.createDependencies();
      }
   }

   private void clearVisited() {
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         node.setBeingRecursed(false);
      }
   }
    
   /**
    * The highlighted flag is the visited mark here, so getEndsRelationship must clear it first. A direct hit
    * adds one step to count. A hit found deeper replaces count with that branch's count plus or
    * minus one, so the last branch that reaches v2 decides the result. count2 is shared by all
    * recursive calls from this frame.
    */
   private boolean countRelations(clsEnd v1, clsEnd v2, intObj count) {
      // Find the relative horizontal position of a node against another by counting each
      // step to a left neighbour as plus one and to a right neighbour as minus one.
      // Do not re-visit marked nodes for correct counting of independent branches.
      intObj count2 = new intObj();
      boolean found = false;
      // Mark visited.
      v1.setBeingRecursed(true);
      for (Enumeration left = v1.getGreaterEnds().elements(); left.hasMoreElements();) {
         clsEnd leftVertex = (clsEnd)left.nextElement();
         if (leftVertex == v2) {
            found = true;
            count.setValue(count.getValue() + 1);
         } else {
            if (leftVertex.isBeingRecursed()) {
               continue;
            }
            if (countRelations(leftVertex, v2, count2)) {
               count.setValue(count2.getValue() + 1);
               found = true;
            }
         }
      }
      for (Enumeration right = v1.getLesserEnds().elements(); right.hasMoreElements();) {
         clsEnd rightVertex = (clsEnd)right.nextElement();
         if (rightVertex == v2) {
            found = true;
            // Note minus one!
            count.setValue(count.getValue() - 1);
         } else {
            if (rightVertex.isBeingRecursed()) {
               continue;
            }
            if (countRelations(rightVertex, v2, count2)) {
               count.setValue(count2.getValue() - 1);
               found = true;
            }
         }
      }
      for (Enumeration List = v1.getEqualEnds().elements(); List.hasMoreElements();) {
         clsEnd sameLevelVertex = (clsEnd)List.nextElement();
         if (sameLevelVertex == v2) {
            found = true;
         } else {
            if (sameLevelVertex.isBeingRecursed()) {
               continue;
            }
            if (countRelations(sameLevelVertex, v2, count2)) {
               count.setValue(count2.getValue());
               found = true;
            }
         }
      }
      return found;
   }

   private int computeLayerHeight() {
      int maximum = 0;
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         // Levels start at 0 here, so for example level 3 with a spacing of 200 gives Y 600.
         int y = node.getRank() * layerSpacing;
         node.setY(y);
         if (y > maximum) {
            maximum = y;
         }
      }
      return maximum;
   }
    
   private int computeWidth() {
      int maxLevel = 0;
      int maximum = 0;
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         if (node.getRank() > maxLevel) {
            maxLevel = node.getRank();
         }
      }
      for (int i = 0; i <= maxLevel; i++) {
         for (Enumeration list = nodesInLayer(i).elements(); list.hasMoreElements();) {
            clsEnd node = (clsEnd)list.nextElement();
            // The cast truncates, so a spacing of 1.5 with a node spacing of 100 gives 150, and
            // 0.333 gives 33.
            int x = (int)(node.getHRank() * nodeSpacing);
            node.setX(x);
            if (x > maximum) {
               maximum = x;
            }
         }
      }
      return maximum;
   }
   
   private Hashtable nodesInLayer(int layer) {
      Hashtable found = new Hashtable();
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         if (node.getRank() == layer) {
            found.put(node.getKey(), node);
         }
      }
      return found;
   }
      
   private void adjustLargeLayers() {
      int maxLevel = 0;
      // In every layer with more than MAX_LAYER_SIZE nodes, pinned nodes move up
      //   and the others move down by half the offset.
      for (Enumeration list = nodes.elements(); list.hasMoreElements();) {
         clsEnd node = (clsEnd)list.nextElement();
         if (node.getRank() > maxLevel) {
            maxLevel = node.getRank();
         }
      }
      for (int i = 0; i <= maxLevel; i++) {
         Hashtable layer = nodesInLayer(i);
         if (layer.size() <= MAX_LAYER_SIZE) {
            continue;
         }
         for (Enumeration elements = layer.elements(); elements.hasMoreElements();) {
            clsEnd member = (clsEnd) elements.nextElement();
            if (member.isZigZagFlag()) {
               // offset / 2 is integer division, so an offset of 5 moves nodes by 2. With the
               // limit at 99999, only larger layers are affected.
               member.setY(member.getY() - offset / 2);
            } else {
               member.setY(member.getY() + offset / 2);
            }
         }
      }
   }
}
