#NAME "German-English Sample"
#INDEX_LANGUAGE "German"
#CONTENTS_LANGUAGE "English"

Haus
	[m1][b]das Haus[/b] [i]n[/i] (-es, Häuser) [s]haus.wav[/s][/m]
	[m2][trn]house; home[/trn][/m]
	[m2][ex]zu Hause — at home[/ex][/m]
	[m2]see also: [ref]Hausaufgabe[/ref], <<Garten>>[/m]
Hausaufgabe
	[m1][b]die Hausaufgabe[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]homework[/trn][/m]
Hund
	[m1][b]der Hund[/b] [i]m[/i] (-es, -e) [s]hund.wav[/s][/m]
	[m2][trn]dog[/trn][/m]
	[m2][ex]Der Hund bellt. — The dog is barking.[/ex][/m]
Hand
	[m1][b]die Hand[/b] [i]f[/i] (-, Hände)[/m]
	[m2][trn]hand[/trn][/m]
	[m2][ex]~ in ~ — hand in hand[/ex][/m]
Handschuh
	[m1][b]der Handschuh[/b] [i]m[/i] (-s, -e)[/m]
	[m2][trn]glove[/trn][/m]
Hase
	[m1][b]der H[']a[/']se[/b] [i]m[/i] (-n, -n)[/m]
	[m2][trn]hare; rabbit[/trn][/m]
Hals
	[m1][b]der Hals[/b] [i]m[/i] (-es, Hälse)[/m]
	[m2][trn]neck; throat[/trn][/m]
Hafen
	[m1][b]der Hafen[/b] [i]m[/i] (-s, Häfen)[/m]
	[m2][trn]harbour, port[/trn][/m]
Hahn
	[m1][b]der Hahn[/b] [i]m[/i] (-es, Hähne)[/m]
	[m2][trn]cock, rooster; tap[/trn][/m]
Haar
	[m1][b]das Haar[/b] [i]n[/i] (-es, -e)[/m]
	[m2][trn]hair[/trn][/m]
Hammer
	[m1][b]der Hammer[/b] [i]m[/i] (-s, Hämmer)[/m]
	[m2][trn]hammer[/trn][/m]
Katze
	[m1][b]die Katze[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]cat[/trn][/m]
	[m2]see also: [ref]Maus[/ref][/m]
Maus
	[m1][b]die Maus[/b] [i]f[/i] (-, Mäuse)[/m]
	[m2][trn]mouse[/trn][/m]
Baum
	[m1][b]der Baum[/b] [i]m[/i] (-es, Bäume)[/m]
	[m2][trn]tree[/trn][/m]
Blume
	[m1][b]die Blume[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]flower[/trn][/m]
Garten
	[m1][b]der Garten[/b] [i]m[/i] (-s, Gärten)[/m]
	[m2][trn]garden[/trn][/m]
Buch
	[m1][b]das Buch[/b] [i]n[/i] (-es, Bücher)[/m]
	[m2][trn]book[/trn][/m]
Tisch
	[m1][b]der Tisch[/b] [i]m[/i] (-es, -e)[/m]
	[m2][trn]table[/trn][/m]
Stuhl
	[m1][b]der Stuhl[/b] [i]m[/i] (-es, Stühle)[/m]
	[m2][trn]chair[/trn][/m]
Tür
Türe
	[m1][b]die Tür[/b], [b]die Türe[/b] [i]f[/i] (-, -en)[/m]
	[m2][trn]door[/trn][/m]
Fenster
	[m1][b]das Fenster[/b] [i]n[/i] (-s, -)[/m]
	[m2][trn]window[/trn][/m]
Apfel
	[m1][b]der Apfel[/b] [i]m[/i] (-s, Äpfel)[/m]
	[m2][trn]apple[/trn][/m]
Brot
	[m1][b]das Brot[/b] [i]n[/i] (-es, -e)[/m]
	[m2][trn]bread[/trn][/m]
Wasser
	[m1][b]das Wasser[/b] [i]n[/i] (-s, -)[/m]
	[m2][trn]water[/trn][/m]
Milch
	[m1][b]die Milch[/b] [i]f[/i][/m]
	[m2][trn]milk[/trn][/m]
Essen
	[m1][b]das Essen[/b] [i]n[/i] (-s, -)[/m]
	[m2][trn]food; meal[/trn][/m]
essen
	[m1][b]essen[/b] [i]v[/i] (aß, gegessen)[/m]
	[m2][trn]to eat[/trn][/m]
Kind
	[m1][b]das Kind[/b] [i]n[/i] (-es, -er)[/m]
	[m2][trn]child[/trn][/m]
Frau
	[m1][b]die Frau[/b] [i]f[/i] (-, -en)[/m]
	[m2][trn]woman; wife[/trn][/m]
Mann
	[m1][b]der Mann[/b] [i]m[/i] (-es, Männer)[/m]
	[m2][trn]man; husband[/trn][/m]
Stadt
	[m1][b]die Stadt[/b] [i]f[/i] (-, Städte)[/m]
	[m2][trn]town, city[/trn][/m]
Straße
	[m1][b]die Straße[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]street, road[/trn][/m]
Schule
	[m1][b]die Schule[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]school[/trn][/m]
Auto
	[m1][b]das Auto[/b] [i]n[/i] (-s, -s)[/m]
	[m2][trn]car[/trn][/m]
Zug
	[m1][b]der Zug[/b] [i]m[/i] (-es, Züge)[/m]
	[m2][trn]train[/trn][/m]
Vogel
	[m1][b]der Vogel[/b] [i]m[/i] (-s, Vögel)[/m]
	[m2][trn]bird[/trn][/m]
Pferd
	[m1][b]das Pferd[/b] [i]n[/i] (-es, -e)[/m]
	[m2][trn]horse[/trn][/m]
Sonne
	[m1][b]die Sonne[/b] [i]f[/i] (-, -n)[/m]
	[m2][trn]sun[/trn][/m]
Mond
	[m1][b]der Mond[/b] [i]m[/i] (-es, -e)[/m]
	[m2][trn]moon[/trn][/m]
Berg
	[m1][b]der Berg[/b] [i]m[/i] (-es, -e)[/m]
	[m2][trn]mountain[/trn][/m]
Meer
	[m1][b]das Meer[/b] [i]n[/i] (-es, -e)[/m]
	[m2][trn]sea[/trn][/m]
